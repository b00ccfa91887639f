/*
 * Carries one share id string under Jce number 0. writeTo omits it when null, and readFrom,
 * declared second, replaces it with whatever y returns for number 0.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class cell_share extends JceStruct {
    private static final long serialVersionUID = 0;
    @Nullable
    public String strShareId = "";

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String strShareId = this.strShareId;
        if (strShareId != null) {
            jceOutputStream.m(strShareId, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strShareId = jceInputStream.y(0, false);
    }
}
