/*
 * Response holding one int under tag 0. readFrom passes the current value as the default, so a
 * missing tag leaves a fresh instance at 0.
 */
package galsatro;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetSysMessageRedDotRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int reddot = 0;

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.reddot, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.reddot = jceInputStream.read(this.reddot, 0, false);
    }
}
