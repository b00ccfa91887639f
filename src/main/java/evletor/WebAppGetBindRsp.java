/*
 * Holds two int-keyed maps, one with BindAcntInfo values and one with int values, handled at
 * indexes 0 and 1 by readFrom and writeTo.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.HashMap;
import java.util.Map;

public final class WebAppGetBindRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * Static sample maps shared by all instances and handed to the reader in readFrom; the static
     * block fills each with one entry under key 0, so editing them changes what every later read
     * receives.
     */
    public static Map<Integer , BindAcntInfo> cache_mapSucc = new HashMap<>();
    public static Map<Integer , Integer> cache_mapFail;

    public WebAppGetBindRsp() {
    }

    @Nullable
    public Map<Integer, BindAcntInfo> mapSucc = null;
    @Nullable
    public Map<Integer, Integer> mapFail = null;

    @Override
    public void readFrom(c_2 inputStream) {
        this.mapSucc = (Map<Integer, BindAcntInfo>) inputStream.h(cache_mapSucc, 0, false);
        this.mapFail = (Map<Integer, Integer>) inputStream.h(cache_mapFail, 1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        if (this.mapSucc != null) {
            outputStream.o(this.mapSucc, 0);
        }
        if (this.mapFail != null) {
            outputStream.o(this.mapFail, 1);
        }
    }

    static {
        cache_mapSucc.put(0, new BindAcntInfo());
        cache_mapFail = new HashMap<>();
        cache_mapFail.put(0, 0);
    }
}
