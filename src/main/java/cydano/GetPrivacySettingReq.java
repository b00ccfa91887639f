/*
 * Carries a single uid between this JceStruct and its streams: readFrom fills it from number 0,
 * and writeTo emits it under the same number.
 */
package cydano;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class GetPrivacySettingReq extends JceStruct {
    private static final long serialVersionUID = 0;
    public long uid = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.f(this.uid, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.uid, 0);
    }
}
