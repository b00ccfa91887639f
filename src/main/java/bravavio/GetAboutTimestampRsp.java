/*
 * Holds a nullable map from Integer id to Long timestamp, carried as field 0 through readFrom and
 * writeTo; the constructor leaves it null until a read fills it.
 */
package bravavio;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.HashMap;
import java.util.Map;

public final class GetAboutTimestampRsp extends JceStruct {
    public static Map<Integer, Long> cache_mapIdTimestamp;
    private static final long serialVersionUID = 0;
    @Nullable
    public Map<Integer, Long> mapIdTimestamp;

    static {
        // A static map with one Integer-to-Long entry, built at class load and handed to the
        // reader as the shape of the expected map.
        HashMap hashMap = new HashMap();
        cache_mapIdTimestamp = hashMap;
        hashMap.put(0, 0L);
    }

    public GetAboutTimestampRsp() {
        this.mapIdTimestamp = null;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.mapIdTimestamp = (Map) jceInputStream.h(cache_mapIdTimestamp, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        Map<Integer, Long> map = this.mapIdTimestamp;
        // Nothing is written when the map is null.
        if (map != null) {
            jceOutputStream.o(map, 0);
        }
    }
}
