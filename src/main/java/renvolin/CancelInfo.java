/*
 * Cancellation record with an int status as field 0 and a long operation time as field 1, both
 * zero after construction.
 */
package renvolin;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class CancelInfo extends JceStruct {
    private static final long serialVersionUID = 0;
    public int emStat;
    public long uOpTime;

    public CancelInfo() {
        this.emStat = 0;
        this.uOpTime = 0;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // Reads use the same field numbers as writeTo, in the same order.
        this.emStat = jceInputStream.e(this.emStat, 0, false);
        this.uOpTime = jceInputStream.f(this.uOpTime, 1, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.i(this.emStat, 0);
        jceOutputStream.j(this.uOpTime, 1);
    }
}
