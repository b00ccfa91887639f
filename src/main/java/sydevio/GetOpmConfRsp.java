/*
 * Response holding a String-to-String map under JCE tag 0. writeTo skips the map when it is null.
 */
package sydevio;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class GetOpmConfRsp extends JceStruct {
    /**
     * Sample map whose single String-to-String entry, put in by the static block, tells the
     * decoder the key and value types for mapUrl.
     */
    public static Map<String, String> cache_mapUrl = new HashMap();
    private static final long serialVersionUID = 0;
    @Nullable
    public Map<String, String> mapUrl = null;

    static {
        cache_mapUrl.put("", "");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        Map<String, String> mapUrl = this.mapUrl;
        if (mapUrl != null) {
            jceOutputStream.write(mapUrl, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.mapUrl = (Map) jceInputStream.read(cache_mapUrl, 0, false);
    }
}
