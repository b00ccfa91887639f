/*
 * Request with a long id, two strings and an int scene value, serialized with JCE under tags 0 to
 * 3 in that order. readFrom and writeTo must keep a matching tag for each field.
 */
package selrano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QueryEntryInfoReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public int eScene = 0;
    public long lUid = 0;
    @Nullable
    public String strDeviceInfo = "";
    @Nullable
    public String strQua = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Primitive reads pass the current field as their default, so a missing tag 0 or 3 keeps
        // lUid or eScene unchanged.
        this.lUid = jceInputStream.read(this.lUid, 0, false);
        this.strQua = jceInputStream.readString(1, false);
        this.strDeviceInfo = jceInputStream.readString(2, false);
        this.eScene = jceInputStream.read(this.eScene, 3, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lUid, 0);
        // Null strings are skipped, which leaves tags 1 and 2 absent in the output.
        String strQua = this.strQua;
        if (strQua != null) {
            jceOutputStream.write(strQua, 1);
        }
        String strDeviceInfo = this.strDeviceInfo;
        if (strDeviceInfo != null) {
            jceOutputStream.write(strDeviceInfo, 2);
        }
        jceOutputStream.write(this.eScene, 3);
    }
}
