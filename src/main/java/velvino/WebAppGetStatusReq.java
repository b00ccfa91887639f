/*
 * Request with lUid, iNeedPhone and strUdid under JCE tags 0, 1 and 2. Both methods list the
 * fields in the same tag order.
 */
package velvino;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WebAppGetStatusReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long lUid = 0;
    public int iNeedPhone = 0;
    @Nullable
    public String strUdid = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the current value as its default, so missing optional tags leave lUid
        // and iNeedPhone unchanged.
        this.lUid = jceInputStream.read(this.lUid, 0, false);
        this.iNeedPhone = jceInputStream.read(this.iNeedPhone, 1, false);
        this.strUdid = jceInputStream.readString(2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lUid, 0);
        jceOutputStream.write(this.iNeedPhone, 1);
        // A null strUdid is left out, so only tags 0 and 1 are sent.
        String strUdid = this.strUdid;
        if (strUdid != null) {
            jceOutputStream.write(strUdid, 2);
        }
    }
}
