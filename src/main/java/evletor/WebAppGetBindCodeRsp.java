/*
 * Holds a verify URL and a token secret string, read from and written to indexes 0 and 1.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppGetBindCodeRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    public WebAppGetBindCodeRsp() {
    }

    @Nullable
    public String strVerifyUrl = "";
    @Nullable
    public String strTokenSecret = "";

    @Override
    public void readFrom(c_2 inputStream) {
        this.strVerifyUrl = inputStream.y(0, false);
        this.strTokenSecret = inputStream.y(1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // readFrom assigns whatever the reader returns without a null check of its own, which is
        // why both fields are marked Nullable and checked here before writing.
        if (this.strVerifyUrl != null) {
            outputStream.m(this.strVerifyUrl, 0);
        }
        if (this.strTokenSecret != null) {
            outputStream.m(this.strTokenSecret, 1);
        }
    }
}
