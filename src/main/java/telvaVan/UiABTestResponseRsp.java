/*
 * Holds a map from string keys to AbtestRspItem entries at index 0 and an int interval at index 1.
 */
package telvaVan;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.HashMap;
import java.util.Map;

public final class UiABTestResponseRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * Static and shared; the static block puts one fresh AbtestRspItem into it, and readFrom
     * passes it to the reader.
     */
    public static Map<String , AbtestRspItem> cache_mapTestinfo = new HashMap<>();

    public UiABTestResponseRsp() {
    }

    @Nullable
    public Map<String, AbtestRspItem> mapTestinfo = null;
    public int interval = 0;

    @Override
    public void readFrom(c_2 inputStream) {
        this.mapTestinfo = (Map<String, AbtestRspItem>) inputStream.h(cache_mapTestinfo, 0, false);
        this.interval = inputStream.e(this.interval, 1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        if (this.mapTestinfo != null) {
            outputStream.o(this.mapTestinfo, 0);
        }
        // interval is always written, even when it is zero.
        outputStream.i(this.interval, 1);
    }

    static {
        cache_mapTestinfo.put("", new AbtestRspItem());
    }
}
