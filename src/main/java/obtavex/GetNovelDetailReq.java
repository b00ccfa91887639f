/*
 * A novel id at tag 0, strQua at tag 1 and a long lNovelMasks at tag 2. The constructor sets only
 * the id, and the other two keep their initial values.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class GetNovelDetailReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = null;
    @Nullable
    public String strQua = "";
    public long lNovelMasks = 0;

    public GetNovelDetailReq(String StrNovelId) {
        this.StrNovelId = StrNovelId;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.strQua = jceInputStream.y(1, false);
        this.lNovelMasks = jceInputStream.f(this.lNovelMasks, 2, false);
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
        // lNovelMasks is a primitive, so unlike the two strings it is written even when left at 0.
        jceOutputStream.j(this.lNovelMasks, 2);
    }
}
