/*
 * Three ints, EUnlockType, IStart and IEnd, at tags 0 to 2, each written on every writeTo since
 * none can be null. GetDirectoryDetailRsp carries a list of these at tag 1.
 */
package obtavex;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class PayPolicyDetailItem extends JceStruct {
    private static final long serialVersionUID = 0;
    public int EUnlockType = 0;
    public int IStart = 0;
    public int IEnd = 0;

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.EUnlockType = jceInputStream.e(this.EUnlockType, 0, false);
        this.IStart = jceInputStream.e(this.IStart, 1, false);
        this.IEnd = jceInputStream.e(this.IEnd, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.i(this.EUnlockType, 0);
        jceOutputStream.i(this.IStart, 1);
        jceOutputStream.i(this.IEnd, 2);
    }
}
