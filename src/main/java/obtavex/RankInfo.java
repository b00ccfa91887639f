/*
 * An int IRank at tag 0 and two strings at tags 1 and 2, and NovelItem holds one of these at tag
 * 12. writeTo always emits IRank, even when it is 0, and emits each string only when non-null.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class RankInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int IRank = 0;
    @Nullable
    public String StrRankName = "";
    @Nullable
    public String StrJumpUrl = "";

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.IRank = jceInputStream.e(this.IRank, 0, false);
        this.StrRankName = jceInputStream.y(1, false);
        this.StrJumpUrl = jceInputStream.y(2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        jceOutputStream.i(this.IRank, 0);
        String str = this.StrRankName;
        if (str != null) {
            jceOutputStream.m(str, 1);
        }
        String str2 = this.StrJumpUrl;
        if (str2 != null) {
            jceOutputStream.m(str2, 2);
        }
    }
}
