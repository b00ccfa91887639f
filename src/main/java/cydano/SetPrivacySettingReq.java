/*
 * Bundles a uid, a mask and an int opType for a Jce stream, each under a fixed number: uid 0, mask
 * 1 and opType 2. readFrom and writeTo must keep these pairings identical.
 */
package cydano;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class SetPrivacySettingReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long uid = 0;
    public long mask = 0;
    public int opType = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.f(this.uid, 0, false);
        this.mask = jceInputStream.f(this.mask, 1, false);
        // opType is read with e and written with i, while the two long fields use f and j;
        // changing its Java type means changing both calls.
        this.opType = jceInputStream.e(this.opType, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.uid, 0);
        jceOutputStream.j(this.mask, 1);
        jceOutputStream.i(this.opType, 2);
    }
}
