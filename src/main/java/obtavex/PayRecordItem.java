/*
 * A long LPayTime at tag 0, followed by the same three ints as PayPolicyDetailItem, each shifted
 * up one tag to 1 to 3. All four are primitives, so writeTo emits every one unconditionally.
 * GetDirectoryDetailRsp reads a list of these at tag 2.
 */
package obtavex;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class PayRecordItem extends JceStruct {
    private static final long serialVersionUID = 0;
    public long LPayTime = 0;
    public int EUnlockType = 0;
    public int IStart = 0;
    public int IEnd = 0;

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.LPayTime = jceInputStream.f(this.LPayTime, 0, false);
        this.EUnlockType = jceInputStream.e(this.EUnlockType, 1, false);
        this.IStart = jceInputStream.e(this.IStart, 2, false);
        this.IEnd = jceInputStream.e(this.IEnd, 3, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.j(this.LPayTime, 0);
        jceOutputStream.i(this.EUnlockType, 1);
        jceOutputStream.i(this.IStart, 2);
        jceOutputStream.i(this.IEnd, 3);
    }
}
