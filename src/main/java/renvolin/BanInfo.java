/*
 * Ban record of three fields: an int status (0) and two longs, uOpTime (1) and lDuration (2), all
 * zero after construction.
 */
package renvolin;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class BanInfo extends JceStruct {
    private static final long serialVersionUID = 0;
    public int emStat;
    public long lDuration;
    public long uOpTime;

    public BanInfo() {
        this.emStat = 0;
        this.uOpTime = 0;
        this.lDuration = 0;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // Field numbers here must match writeTo; each read call takes the field's current value as
        // its first argument.
        this.emStat = jceInputStream.e(this.emStat, 0, false);
        this.uOpTime = jceInputStream.f(this.uOpTime, 1, false);
        this.lDuration = jceInputStream.f(this.lDuration, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        // All three fields are primitives, so each is written without a null check.
        jceOutputStream.i(this.emStat, 0);
        jceOutputStream.j(this.uOpTime, 1);
        jceOutputStream.j(this.lDuration, 2);
    }
}
