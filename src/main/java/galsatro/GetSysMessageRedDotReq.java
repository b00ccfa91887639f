/*
 * Request carrying a single user id under tag 0. The constructor sets it, and readFrom overwrites
 * it with the decoded value, keeping the current one when the tag is absent.
 */
package galsatro;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetSysMessageRedDotReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uid = 0;

    public GetSysMessageRedDotReq(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uid, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.read(this.uid, 0, false);
    }
}
