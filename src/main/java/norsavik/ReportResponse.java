/*
 * One result record with an int error code (field 0), an optional message (field 1) and a retry
 * flag (field 2), read and written in that field order.
 */
package norsavik;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class ReportResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    public boolean bRetry;
    public int iErr;
    @Nullable
    public String strMsg;

    public ReportResponse() {
        this.iErr = 0;
        this.strMsg = "";
        this.bRetry = false;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // The read order and numbers match writeTo's 0, 1, 2; iErr and bRetry pass their current
        // values into the read calls, strMsg does not.
        this.iErr = jceInputStream.e(this.iErr, 0, false);
        this.strMsg = jceInputStream.y(1, false);
        this.bRetry = jceInputStream.j(this.bRetry, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.i(this.iErr, 0);
        String msg = this.strMsg;
        // Only the message needs a null guard; iErr and bRetry are primitives and are always
        // written.
        if (msg != null) {
            jceOutputStream.m(msg, 1);
        }
        jceOutputStream.q(this.bRetry, 2);
    }
}
