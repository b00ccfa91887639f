/*
 * Holds a task report request and converts it to and from the JCE tagged binary format. writeTo
 * emits each field under a numeric tag, and readFrom reads the same tags back. Tags 0 to 4 must
 * therefore stay identical in both methods, and both list the fields in tag order.
 */
package melbetro;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class TaskReportReq extends JceStruct {
    /**
     * Shared sample map passed to the decoder. Its single String-to-String entry, added in the
     * static block, tells JCE the key and value types to build for mapExt.
     */
    public static Map<String, String> cache_mapExt = new HashMap();
    private static final long serialVersionUID = 0;
    public long uCountryId = 0;
    public long uTimestamp = 0;
    public long uType = 0;
    @Nullable
    public String strUniqueId = "";
    @Nullable
    public Map<String, String> mapExt = null;

    static {
        cache_mapExt.put("", "");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each primitive read passes the current field as its default, so an absent optional tag
        // leaves uType, uTimestamp or uCountryId unchanged.
        this.uType = jceInputStream.read(this.uType, 0, false);
        this.uTimestamp = jceInputStream.read(this.uTimestamp, 1, false);
        this.strUniqueId = jceInputStream.readString(2, false);
        this.mapExt = (Map) jceInputStream.read(cache_mapExt, 3, false);
        this.uCountryId = jceInputStream.read(this.uCountryId, 4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uType, 0);
        jceOutputStream.write(this.uTimestamp, 1);
        String strUniqueId = this.strUniqueId;
        // A null strUniqueId or mapExt is left out of the output rather than written, so the
        // receiver sees that tag as absent.
        if (strUniqueId != null) {
            jceOutputStream.write(strUniqueId, 2);
        }
        Map<String, String> mapExt = this.mapExt;
        if (mapExt != null) {
            jceOutputStream.write(mapExt, 3);
        }
        jceOutputStream.write(this.uCountryId, 4);
    }
}
