/*
 * Represents a feed entry with a string id, an int type and two maps, exchanged with a Jce stream
 * under numbers 0 to 3. Two static cache maps are shared by every instance and are passed to h
 * when reading numbers 2 and 3.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class WebappShowFeed extends JceStruct {
    /**
     * Public, static and mutable: each cache map is shared by all instances, and the static block
     * seeds each one with exactly one entry.
     */
    public static Map<Integer, byte[]> cache_mapFeedInfo = new HashMap();
    public static Map<String, String> cache_mapExtend = new HashMap();
    private static final long serialVersionUID = 0;
    @Nullable
    public String id = "";
    public int type = 0;
    @Nullable
    public Map<Integer, byte[]> mapFeedInfo = null;
    @Nullable
    public Map<String, String> mapExtend = null;

    static {
        // Each cache gets one sample entry: key 0 mapped to a one-byte array holding 0, and an
        // empty string mapped to an empty string.
        Integer key = 0;
        byte[] value = new byte[1];
        value[0] = 0;
        cache_mapFeedInfo.put(key, value);
        cache_mapExtend.put("", "");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.y(0, false);
        this.type = jceInputStream.e(this.type, 1, false);
        // The result of h is cast to a raw Map, so the element types are not checked at this
        // point.
        this.mapFeedInfo = (Map) jceInputStream.h(cache_mapFeedInfo, 2, false);
        this.mapExtend = (Map) jceInputStream.h(cache_mapExtend, 3, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String id = this.id;
        if (id != null) {
            jceOutputStream.m(id, 0);
        }
        jceOutputStream.i(this.type, 1);
        Map<Integer, byte[]> mapFeedInfo = this.mapFeedInfo;
        // Both maps default to null, so a freshly built feed writes neither map until one is
        // assigned or read.
        if (mapFeedInfo != null) {
            jceOutputStream.o(mapFeedInfo, 2);
        }
        Map<String, String> mapExtend = this.mapExtend;
        if (mapExtend != null) {
            jceOutputStream.o(mapExtend, 3);
        }
    }
}
