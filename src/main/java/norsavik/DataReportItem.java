/*
 * Wraps one nullable String-to-String map carried as field 0; DataReportReq holds a list of these
 * as its entries.
 */
package norsavik;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.HashMap;
import java.util.Map;

public final class DataReportItem extends JceStruct {
    public static Map<String, String> cache_mData;
    private static final long serialVersionUID = 0;
    @Nullable
    public Map<String, String> mData;

    static {
        // The one-entry static map is created once and shared by every readFrom call as the sample
        // for the map's key and value types.
        HashMap hashMap = new HashMap();
        cache_mData = hashMap;
        hashMap.put("", "");
    }

    public DataReportItem() {
        this.mData = null;
    }

    /**
     * Keeps the caller's map by reference, so later changes to it show up in the next writeTo.
     */
    public DataReportItem(Map<String, String> map) {
        this.mData = null;
        this.mData = map;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.mData = (Map) jceInputStream.h(cache_mData, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        Map<String, String> map = this.mData;
        // A null map writes nothing.
        if (map != null) {
            jceOutputStream.o(map, 0);
        }
    }
}
