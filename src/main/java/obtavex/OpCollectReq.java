/*
 * A novel id at tag 0, an int IOpType at tag 1 and two strings at tags 2 and 3. The empty
 * constructor keeps every initial value, while the other sets the id and IOpType.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class OpCollectReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = "";
    public int IOpType = 0;
    @Nullable
    public String strQua = "";
    @Nullable
    public String strFrom = "";

    public OpCollectReq() {
    }

    public OpCollectReq(String StrNovelId, int IOpType) {
        this.StrNovelId = StrNovelId;
        this.IOpType = IOpType;
    }

    /**
     * readFrom replaces all four fields, including any values set through the constructor.
     */
    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.IOpType = jceInputStream.e(this.IOpType, 1, false);
        this.strQua = jceInputStream.y(2, false);
        this.strFrom = jceInputStream.y(3, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrNovelId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        // IOpType has no null check, so 0 is sent when it was never set.
        jceOutputStream.i(this.IOpType, 1);
        String str2 = this.strQua;
        if (str2 != null) {
            jceOutputStream.m(str2, 2);
        }
        String str3 = this.strFrom;
        if (str3 != null) {
            jceOutputStream.m(str3, 3);
        }
    }
}
