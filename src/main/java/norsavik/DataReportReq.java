/*
 * Batches DataReportItem entries into one nullable list carried as field 0, filled by readFrom and
 * written by writeTo.
 */
package norsavik;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class DataReportReq extends JceStruct {
    public static ArrayList<DataReportItem> cache_vecReportItem;
    private static final long serialVersionUID = 0;
    @Nullable
    public ArrayList<DataReportItem> vecReportItem;

    static {
        // Holds a single default DataReportItem so the reader has a sample element; loading this
        // class therefore also loads DataReportItem.
        ArrayList<DataReportItem> arrayList = new ArrayList<>();
        cache_vecReportItem = arrayList;
        arrayList.add(new DataReportItem());
    }

    public DataReportReq() {
        this.vecReportItem = null;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.vecReportItem = (ArrayList) jceInputStream.h(cache_vecReportItem, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        ArrayList<DataReportItem> arrayList = this.vecReportItem;
        // When the list is null, field 0 is skipped on write.
        if (arrayList != null) {
            jceOutputStream.n(arrayList, 0);
        }
    }
}
