/*
 * Holds recommendation metadata: a feed source, trace id, item type, algorithm type and algorithm
 * id, mapped to Jce numbers 0 to 4. writeTo passes the three long fields to the writer every time,
 * and the two strings only when they are non-null.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class cell_recommend extends JceStruct {
    private static final long serialVersionUID = 0;
    public long uiFeedSource = 0;
    @Nullable
    public String strTraceId = "";
    public long uiItemType = 0;
    public long uiAlgorithmType = 0;
    @Nullable
    public String strAlgorithmId = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each long read gets the field's current value as its first argument, while the string
        // reads at numbers 1 and 4 take only the number.
        this.uiFeedSource = jceInputStream.f(this.uiFeedSource, 0, false);
        this.strTraceId = jceInputStream.y(1, false);
        this.uiItemType = jceInputStream.f(this.uiItemType, 2, false);
        this.uiAlgorithmType = jceInputStream.f(this.uiAlgorithmType, 3, false);
        this.strAlgorithmId = jceInputStream.y(4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.uiFeedSource, 0);
        String strTraceId = this.strTraceId;
        if (strTraceId != null) {
            jceOutputStream.m(strTraceId, 1);
        }
        jceOutputStream.j(this.uiItemType, 2);
        jceOutputStream.j(this.uiAlgorithmType, 3);
        String strAlgorithmId = this.strAlgorithmId;
        if (strAlgorithmId != null) {
            jceOutputStream.m(strAlgorithmId, 4);
        }
    }
}
