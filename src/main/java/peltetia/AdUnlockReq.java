/*
 * Request of six strings under JCE tags 0 to 5 in declaration order: story ID, token, qua, device
 * info, client IP and ad position ID. Each string is read and written under the same tag.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class AdUnlockReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrStoryId = "";
    @Nullable
    public String StrToken = "";
    @Nullable
    public String StrQua = "";
    @Nullable
    public String StrDevInfo = "";
    @Nullable
    public String StrClientIp = "";
    @Nullable
    public String StrAdPosId = ""; //adPos id

    public AdUnlockReq()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        // Each string is taken straight from the read call for its tag. Unlike the numeric fields
        // elsewhere, no current value is passed in, so the empty-string initializer is not handed
        // to the read.
        this.StrStoryId = _is.y( 0, false);
        this.StrToken = _is.y( 1, false);
        this.StrQua = _is.y( 2, false);
        this.StrDevInfo = _is.y( 3, false);
        this.StrClientIp = _is.y( 4, false);
        this.StrAdPosId = _is.y( 5, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // Any null string is skipped, so a request can carry any subset of tags 0 to 5.
        if(this.StrStoryId!=null)_os.m(this.StrStoryId, 0);
        if(this.StrToken!=null)_os.m(this.StrToken, 1);
        if(this.StrQua!=null)_os.m(this.StrQua, 2);
        if(this.StrDevInfo!=null)_os.m(this.StrDevInfo, 3);
        if(this.StrClientIp!=null)_os.m(this.StrClientIp, 4);
        if(this.StrAdPosId!=null)_os.m(this.StrAdPosId, 5);

    }
}
