/*
 * Birth date split into a short year (field 0) and byte month and day (fields 1 and 2), all zero
 * until read.
 */
package renvolin;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class BirthInfo extends JceStruct {
    private static final long serialVersionUID = 0;
    public byte cBirthDay;
    public byte cBirthMon;
    public short sBirthYear;

    public BirthInfo() {
        this.sBirthYear = 0;
        this.cBirthMon = 0;
        this.cBirthDay = 0;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // Each read call is picked to match the field's Java type, short for the year and byte for
        // month and day, using the same numbers as writeTo.
        this.sBirthYear = jceInputStream.i(this.sBirthYear, 0, false);
        this.cBirthMon = jceInputStream.b(this.cBirthMon, 1, false);
        this.cBirthDay = jceInputStream.b(this.cBirthDay, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        // No null checks are needed since all three fields are primitives.
        jceOutputStream.p(this.sBirthYear, 0);
        jceOutputStream.f(this.cBirthMon, 1);
        jceOutputStream.f(this.cBirthDay, 2);
    }
}
