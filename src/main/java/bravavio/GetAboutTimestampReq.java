/*
 * Carries a nullable list of Integer ids as field 0 of a struct; readFrom fills it and writeTo
 * sends it.
 */
package bravavio;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class GetAboutTimestampReq extends JceStruct {
    public static ArrayList<Integer> cache_vecCfgId;
    private static final long serialVersionUID = 0;
    @Nullable
    public ArrayList<Integer> vecCfgId;

    static {
        // Built once at class load; its single element gives readFrom a sample of the list's
        // element type and is not itself written by writeTo.
        ArrayList<Integer> arrayList = new ArrayList<>();
        cache_vecCfgId = arrayList;
        arrayList.add(0);
    }

    public GetAboutTimestampReq(ArrayList<Integer> arrayList) {
        this.vecCfgId = null;
        this.vecCfgId = arrayList;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.vecCfgId = (ArrayList) jceInputStream.h(cache_vecCfgId, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        ArrayList<Integer> arrayList = this.vecCfgId;
        // A null list writes nothing at all for field 0.
        if (arrayList != null) {
            jceOutputStream.n(arrayList, 0);
        }
    }
}
