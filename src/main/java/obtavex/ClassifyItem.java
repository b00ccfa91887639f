/*
 * Pairs an identifier string at tag 0 with a name string at tag 1, and writeTo leaves out either
 * one when it is null. NovelItem keeps a static list holding one default instance of this for its
 * tag 3 read.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class ClassifyItem extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrClassifyId = "";
    @Nullable
    public String StrClassifyName = "";

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrClassifyId = jceInputStream.y(0, false);
        this.StrClassifyName = jceInputStream.y(1, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrClassifyId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.StrClassifyName;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
    }
}
