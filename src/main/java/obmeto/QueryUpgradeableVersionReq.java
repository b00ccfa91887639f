/*
 * Request holding strVersionMD5 under tag 0 and osVersionSdkInt under tag 1, serialized with JCE.
 * readFrom and writeTo must agree on these tags.
 */
package obmeto;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QueryUpgradeableVersionReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public int osVersionSdkInt = 0;
    @Nullable
    public String strVersionMD5 = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strVersionMD5 = jceInputStream.readString(0, false);
        this.osVersionSdkInt = jceInputStream.read(this.osVersionSdkInt, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null strVersionMD5 is skipped, so only tag 1 is sent, while osVersionSdkInt is always
        // written.
        String strVersionMD5 = this.strVersionMD5;
        if (strVersionMD5 != null) {
            jceOutputStream.write(strVersionMD5, 0);
        }
        jceOutputStream.write(this.osVersionSdkInt, 1);
    }
}
