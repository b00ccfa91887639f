/*
 * Holds seven string fields and carries them through readFrom and writeTo, each under a fixed
 * integer tag from 0 to 6. Both methods visit the fields in the same tag order, so a field's tag
 * in one method must match its tag in the other.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class AdUnlockReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = null;
    @Nullable
    public String StrChapterId = null;
    @Nullable
    public String StrToken = null;
    @Nullable
    public String StrQua = "";
    @Nullable
    public String StrDevInfo = "";
    @Nullable
    public String StrClientIp = "";
    @Nullable
    public String StrAdPosId = "";

    /**
     * This is the only constructor, so every instance starts from the three given values. The
     * other four fields keep their initial empty strings. Any of the three passed as null stays
     * null, and writeTo then leaves it out.
     */
    public AdUnlockReq(String StrNovelId, String StrChapterId, String StrToken) {
        this.StrNovelId = StrNovelId;
        this.StrChapterId = StrChapterId;
        this.StrToken = StrToken;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.StrChapterId = jceInputStream.y(1, false);
        this.StrToken = jceInputStream.y(2, false);
        this.StrQua = jceInputStream.y(3, false);
        this.StrDevInfo = jceInputStream.y(4, false);
        this.StrClientIp = jceInputStream.y(5, false);
        this.StrAdPosId = jceInputStream.y(6, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        // Each field is written only when it is non-null, so a null field adds nothing for its
        // tag. An empty string still passes the check and is written.
        String str = this.StrNovelId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.StrChapterId;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
        String str3 = this.StrToken;
        if (str3 != null) {
            jceOutputStream.m(str3, 2);
        }
        String str4 = this.StrQua;
        if (str4 != null) {
            jceOutputStream.m(str4, 3);
        }
        String str5 = this.StrDevInfo;
        if (str5 != null) {
            jceOutputStream.m(str5, 4);
        }
        String str6 = this.StrClientIp;
        if (str6 != null) {
            jceOutputStream.m(str6, 5);
        }
        String str7 = this.StrAdPosId;
        if (str7 != null) {
            jceOutputStream.m(str7, 6);
        }
    }
}
