/*
 * Request carrying only lTouristUid, written and read under JCE tag 0.
 */
package zalbezo;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TouristInheritReportReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long lTouristUid = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The read is optional and uses the current lTouristUid as its default, so a stream
        // without tag 0 leaves it unchanged.
        this.lTouristUid = jceInputStream.read(this.lTouristUid, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lTouristUid, 0);
    }
}
