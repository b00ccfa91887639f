/*
 * Request carrying only lUid, written and read under JCE tag 0.
 */
package sydevio;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetOpmConfReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long lUid = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The current lUid is the default, so an absent tag 0 leaves it unchanged.
        this.lUid = jceInputStream.read(this.lUid, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lUid, 0);
    }
}
