/*
 * Profile request of three longs: a user id (field 0), a mask (field 1) and a flag (field 2).
 */
package renvolin;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppGetProfileReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long lFlag;
    public long lMask;
    public long lUid;

    /**
     * Only lUid and lMask are set here; lFlag stays 0 unless readFrom fills it or a caller assigns
     * it.
     */
    public WebAppGetProfileReq(long lUid, long lMask) {
        this.lUid = 0;
        this.lMask = 0;
        this.lFlag = 0;
        this.lUid = lUid;
        this.lMask = lMask;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.lUid = jceInputStream.f(this.lUid, 0, false);
        this.lMask = jceInputStream.f(this.lMask, 1, false);
        this.lFlag = jceInputStream.f(this.lFlag, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        // All three longs are written on every call, in field order 0, 1, 2.
        jceOutputStream.j(this.lUid, 0);
        jceOutputStream.j(this.lMask, 1);
        jceOutputStream.j(this.lFlag, 2);
    }
}
