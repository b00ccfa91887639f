/*
 * Pairs a text format string with one numeric value as a two-tag JCE struct. writeTo puts the
 * format under tag 0, skipping it when null, and the number under tag 1. readFrom reads both tags
 * back as optional.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class NonFixedText extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String strTextFormat = "";//文案样式
    public long uVariable = 0L;  // 变量值

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strTextFormat != null) {
            jceOutputStream.write(this.strTextFormat, 0);
        }

        jceOutputStream.write(this.uVariable, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strTextFormat = jceInputStream.readString(0, false);
        this.uVariable = jceInputStream.read(this.uVariable, 1, false);
    }
}
