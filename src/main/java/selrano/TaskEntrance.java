/*
 * Entry descriptor with icon, description and jump strings plus a coin count and status,
 * serialized with JCE under tags 0 to 4. It is decoded as the nested tag 0 struct inside
 * QueryEntryInfoRsp, so its tags must stay in step with whatever encodes it.
 */
package selrano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TaskEntrance extends JceStruct {
    private static final long serialVersionUID = 0;
    public long uCoinNum = 0;
    public long uStatus = 0;
    @Nullable
    public String strDesc = "";
    @Nullable
    public String strIconUrl = "";
    @Nullable
    public String strJumpUrl = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Strings come back through readString, whose result replaces the current value rather
        // than being used as a default.
        this.strIconUrl = jceInputStream.readString(0, false);
        this.strDesc = jceInputStream.readString(1, false);
        this.strJumpUrl = jceInputStream.readString(2, false);
        this.uCoinNum = jceInputStream.read(this.uCoinNum, 3, false);
        this.uStatus = jceInputStream.read(this.uStatus, 4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Strings are written only when non-null, while uCoinNum and uStatus at tags 3 and 4 are
        // always written.
        String strIconUrl = this.strIconUrl;
        if (strIconUrl != null) {
            jceOutputStream.write(strIconUrl, 0);
        }
        String strDesc = this.strDesc;
        if (strDesc != null) {
            jceOutputStream.write(strDesc, 1);
        }
        String strJumpUrl = this.strJumpUrl;
        if (strJumpUrl != null) {
            jceOutputStream.write(strJumpUrl, 2);
        }
        jceOutputStream.write(this.uCoinNum, 3);
        jceOutputStream.write(this.uStatus, 4);
    }
}
