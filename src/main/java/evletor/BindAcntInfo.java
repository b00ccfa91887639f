/*
 * Holds one bound account's name, avatar, type code, open ID and a long time value, and moves them
 * to and from a stream through readFrom and writeTo, which use the same indexes 0 to 4 for the
 * same fields.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class BindAcntInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strName = "";
    @Nullable
    public String strAvatar = "";
    public int eType = 0;
    @Nullable
    public String strOpenID = "";
    public long uNextTime = 0L;

    @Override
    public void readFrom(c_2 inputStream) {
        this.strName = inputStream.y(0, false);
        this.strAvatar = inputStream.y(1, false);
        this.eType = inputStream.e(this.eType, 2, false);
        this.strOpenID = inputStream.y(3, false);
        this.uNextTime = inputStream.f(this.uNextTime, 4, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // String fields are skipped when null, while eType and uNextTime are always written, so a
        // null string leaves no entry at its index.
        if (this.strName != null) {
            outputStream.m(this.strName, 0);
        }
        if (this.strAvatar != null) {
            outputStream.m(this.strAvatar, 1);
        }
        outputStream.i(this.eType, 2);
        if (this.strOpenID != null) {
            outputStream.m(this.strOpenID, 3);
        }
        outputStream.j(this.uNextTime, 4);
    }
}
