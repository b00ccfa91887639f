/*
 * Three strings at tags 0, 1 and 2. They are filled by the two-argument constructor or by
 * readFrom, and writeTo emits them in tag order, each only when non-null.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class GetChapterDetailReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = null;
    @Nullable
    public String StrChapterId = null;
    @Nullable
    public String strQua = "";

    /**
     * There is no no-arg constructor, so every instance starts from two given ids. strQua keeps
     * its initial empty string until it is assigned or overwritten by readFrom.
     */
    public GetChapterDetailReq(String StrNovelId, String StrChapterId) {
        this.StrNovelId = StrNovelId;
        this.StrChapterId = StrChapterId;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.StrChapterId = jceInputStream.y(1, false);
        this.strQua = jceInputStream.y(2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrNovelId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.StrChapterId;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
        String str3 = this.strQua;
        if (str3 != null) {
            jceOutputStream.m(str3, 2);
        }
    }
}
