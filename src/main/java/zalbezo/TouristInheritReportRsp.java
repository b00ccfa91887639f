/*
 * Response carrying a single int, iResult, under JCE tag 0.
 */
package zalbezo;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TouristInheritReportRsp extends JceStruct {
    private static final long serialVersionUID = 0;
    public int iResult = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Because the field is the default, a stream without tag 0 leaves iResult at 0 for a new
        // object.
        this.iResult = jceInputStream.read(this.iResult, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iResult, 0);
    }
}
