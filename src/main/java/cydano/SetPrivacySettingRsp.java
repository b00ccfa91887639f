/*
 * Holds one long mask, read from number 0 and written under number 0; writeTo calls the writer
 * with no null or zero check.
 */
package cydano;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class SetPrivacySettingRsp extends JceStruct {
    private static final long serialVersionUID = 0;
    public long mask = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.mask = jceInputStream.f(this.mask, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.mask, 0);
    }
}
