/*
 * Carries a bind request made of three int type codes followed by token, open ID, token secret,
 * phone and SMS ID strings. readFrom and writeTo pair each field with the same index from 0 to 7,
 * so the two methods must be changed together or a written instance will no longer read back into
 * the same fields.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppBindReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public WebAppBindReq() {
    }

    public int eBindType = 0;
    public int eOpenType = 0;
    public int eSubType = 0;
    @Nullable
    public String strToken = "";
    @Nullable
    public String strOpenID = "";
    @Nullable
    public String strTokenSecret = "";
    @Nullable
    public String strPhone = "";
    @Nullable
    public String strSmsID = "";

    @Override
    public void readFrom(c_2 inputStream) {
        // Each int field passes its current value to the reader along with its index, the same
        // pattern used for every int field in these structs.
        this.eBindType = inputStream.e(this.eBindType, 0, false);
        this.eOpenType = inputStream.e(this.eOpenType, 1, false);
        this.eSubType = inputStream.e(this.eSubType, 2, false);
        this.strToken = inputStream.y(3, false);
        this.strOpenID = inputStream.y(4, false);
        this.strTokenSecret = inputStream.y(5, false);
        this.strPhone = inputStream.y(6, false);
        this.strSmsID = inputStream.y(7, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        outputStream.i(this.eBindType, 0);
        outputStream.i(this.eOpenType, 1);
        outputStream.i(this.eSubType, 2);
        // Each string is written only when not null; because the defaults are empty strings, a
        // freshly built request writes all eight indexes.
        if (this.strToken != null) {
            outputStream.m(this.strToken, 3);
        }
        if (this.strOpenID != null) {
            outputStream.m(this.strOpenID, 4);
        }
        if (this.strTokenSecret != null) {
            outputStream.m(this.strTokenSecret, 5);
        }
        if (this.strPhone != null) {
            outputStream.m(this.strPhone, 6);
        }
        if (this.strSmsID != null) {
            outputStream.m(this.strSmsID, 7);
        }
    }
}
