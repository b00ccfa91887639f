/*
 * Wraps a single strToken string. writeTo writes it under number 0 only when it is not null, and
 * readFrom, declared after the constructors, reads it back from number 0.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class ExtData extends JceStruct {
    private static final long serialVersionUID = 0;
    @Nullable
    public String strToken = "";

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String strToken = this.strToken;
        // A null token makes writeTo write nothing at all, since this is the struct's only field.
        if (strToken != null) {
            jceOutputStream.m(strToken, 0);
        }
    }

    public ExtData() {
    }

    public ExtData(String strToken) {
        this.strToken = strToken;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strToken = jceInputStream.y(0, false);
    }
}
