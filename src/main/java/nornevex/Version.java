/*
 * Describes one version entry and round-trips it through the JCE tagged binary format: four
 * strings, an interval, a version code and a release type. writeTo and readFrom use matching tags.
 * Tag 5 is neither read nor written, so the fields occupy tags 0 to 4 and 6 to 8.
 * QueryUpgradeableVersionRsp decodes a list of these structs.
 */
package nornevex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Version extends JceStruct {
    private static final long serialVersionUID = 0;
    public int iRemindIntervalSec = 0;
    public int iReleaseType = 0;
    public long lVersionCode = 0;
    @Nullable
    public String strAppVersion = "";
    @Nullable
    public String strInstallerUrl = "";
    @Nullable
    public String strMD5 = "";
    @Nullable
    public String strUpdateDesc = "";
    @Nullable
    public String strVersionMD5 = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strAppVersion = jceInputStream.readString(0, false);
        this.strInstallerUrl = jceInputStream.readString(1, false);
        this.strMD5 = jceInputStream.readString(2, false);
        this.strUpdateDesc = jceInputStream.readString(3, false);
        // Passing the current field as the default means an absent tag 4 leaves iRemindIntervalSec
        // at its present value, which is 0 for a new object.
        this.iRemindIntervalSec = jceInputStream.read(this.iRemindIntervalSec, 4, false);
        this.strVersionMD5 = jceInputStream.readString(6, false);
        this.lVersionCode = jceInputStream.read(this.lVersionCode, 7, false);
        this.iReleaseType = jceInputStream.read(this.iReleaseType, 8, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is written only when it is non-null, so a null field reaches the reader as
        // an absent tag. The primitives at tags 4, 7 and 8 are always written.
        String strAppVersion = this.strAppVersion;
        if (strAppVersion != null) {
            jceOutputStream.write(strAppVersion, 0);
        }
        String strInstallerUrl = this.strInstallerUrl;
        if (strInstallerUrl != null) {
            jceOutputStream.write(strInstallerUrl, 1);
        }
        String strMD5 = this.strMD5;
        if (strMD5 != null) {
            jceOutputStream.write(strMD5, 2);
        }
        String strUpdateDesc = this.strUpdateDesc;
        if (strUpdateDesc != null) {
            jceOutputStream.write(strUpdateDesc, 3);
        }
        jceOutputStream.write(this.iRemindIntervalSec, 4);
        String strVersionMD5 = this.strVersionMD5;
        if (strVersionMD5 != null) {
            jceOutputStream.write(strVersionMD5, 6);
        }
        jceOutputStream.write(this.lVersionCode, 7);
        jceOutputStream.write(this.iReleaseType, 8);
    }
}
