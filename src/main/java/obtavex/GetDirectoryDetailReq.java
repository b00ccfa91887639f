/*
 * A novel id string at tag 0 and strQua at tag 1, with the one constructor taking only the id.
 * writeTo skips either string when it is null, so a null id leaves at most tag 1 in the output.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class GetDirectoryDetailReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = null;
    @Nullable
    public String strQua = "";

    public GetDirectoryDetailReq(String StrNovelId) {
        this.StrNovelId = StrNovelId;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.strQua = jceInputStream.y(1, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrNovelId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.strQua;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
    }
}
