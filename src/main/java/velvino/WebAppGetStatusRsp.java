/*
 * Status response with a result code, two booleans, an int lock state and two strings, converted
 * with JCE under tags 0 to 5. readFrom and writeTo keep the same tag for each field.
 */
package velvino;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WebAppGetStatusRsp extends JceStruct {
    private static final long serialVersionUID = 0;
    public int iRet = 0;
    /**
     * Both booleans start true, so a fresh object read from a stream that lacks tag 1 or tag 4
     * keeps true rather than false.
     */
    public boolean bInTeenMode = true;
    @Nullable
    public String strBindPhone = "";
    public int iLockStat = 0;
    public boolean bForbidStop = true;
    @Nullable
    public String strForbidStopMsg = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.bInTeenMode = jceInputStream.read(this.bInTeenMode, 1, false);
        this.strBindPhone = jceInputStream.readString(2, false);
        this.iLockStat = jceInputStream.read(this.iLockStat, 3, false);
        this.bForbidStop = jceInputStream.read(this.bForbidStop, 4, false);
        this.strForbidStopMsg = jceInputStream.readString(5, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.bInTeenMode, 1);
        // Only the strings at tags 2 and 5 are null-checked and skipped. Every primitive is always
        // written.
        String strBindPhone = this.strBindPhone;
        if (strBindPhone != null) {
            jceOutputStream.write(strBindPhone, 2);
        }
        jceOutputStream.write(this.iLockStat, 3);
        jceOutputStream.write(this.bForbidStop, 4);
        String strForbidStopMsg = this.strForbidStopMsg;
        if (strForbidStopMsg != null) {
            jceOutputStream.write(strForbidStopMsg, 5);
        }
    }
}
