/*
 * Carries a request with bind and open type codes plus phone, SMS ID and language strings, handled
 * at indexes 0 to 4 in the same order by readFrom and writeTo.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppGetBindCodeReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public WebAppGetBindCodeReq() {
    }

    public int eBindType = 0;
    public int eOpenType = 0;
    @Nullable
    public String strPhone = "";
    @Nullable
    public String strSmsID = "";
    @Nullable
    public String strLang = "";

    @Override
    public void readFrom(c_2 inputStream) {
        this.eBindType = inputStream.e(this.eBindType, 0, false);
        this.eOpenType = inputStream.e(this.eOpenType, 1, false);
        this.strPhone = inputStream.y(2, false);
        this.strSmsID = inputStream.y(3, false);
        this.strLang = inputStream.y(4, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // The two int codes are always written; the three strings follow only when set, and since
        // they default to empty strings a freshly built request writes all five indexes.
        outputStream.i(this.eBindType, 0);
        outputStream.i(this.eOpenType, 1);
        if (this.strPhone != null) {
            outputStream.m(this.strPhone, 2);
        }
        if (this.strSmsID != null) {
            outputStream.m(this.strSmsID, 3);
        }
        if (this.strLang != null) {
            outputStream.m(this.strLang, 4);
        }
    }
}
