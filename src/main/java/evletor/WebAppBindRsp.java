/*
 * Wraps a single int result code, read from and written to index 0.
 */
package evletor;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppBindRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    public WebAppBindRsp() {
    }

    public int iRet = 0;

    @Override
    public void readFrom(c_2 inputStream) {
        this.iRet = inputStream.e(this.iRet, 0, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // Written unconditionally, since an int field cannot be null.
        outputStream.i(this.iRet, 0);
    }
}
