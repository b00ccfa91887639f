/*
 * Holds a nullable list of ReportResponse results as field 0, filled by readFrom and written by
 * writeTo.
 */
package norsavik;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class DataReportRsp extends JceStruct {
    public static ArrayList<ReportResponse> cache_vecRes;
    private static final long serialVersionUID = 0;
    @Nullable
    public ArrayList<ReportResponse> vecRes;

    static {
        // One ReportResponse built with its constructor defaults serves as the element sample
        // passed to readFrom.
        ArrayList<ReportResponse> arrayList = new ArrayList<>();
        cache_vecRes = arrayList;
        arrayList.add(new ReportResponse());
    }

    public DataReportRsp() {
        this.vecRes = null;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.vecRes = (ArrayList) jceInputStream.h(cache_vecRes, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        ArrayList<ReportResponse> arrayList = this.vecRes;
        // A null list produces no output for field 0.
        if (arrayList != null) {
            jceOutputStream.n(arrayList, 0);
        }
    }
}
