/*
 * A single int, IResult, at tag 0, read with the current value passed in first. writeTo emits it
 * unconditionally.
 */
package obtavex;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class OpCollectRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int IResult = 0;

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.IResult = jceInputStream.e(this.IResult, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.i(this.IResult, 0);
    }
}
