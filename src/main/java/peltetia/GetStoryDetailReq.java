/*
 * Request for one story's detail: a story ID, a qua string and the long lStoryMasks, under JCE
 * tags 0, 1 and 2.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class GetStoryDetailReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrStoryId;
    @Nullable
    public String strQua = "";
    public long lStoryMasks = 0l;

    /**
     * This is the only constructor, so a story ID must be supplied. A null ID is accepted and
     * simply leaves tag 0 out when written.
     */
    public GetStoryDetailReq(String storyId)
    {
        StrStoryId = storyId;
    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.StrStoryId = _is.y( 0, false);
        this.strQua = _is.y( 1, false);
        this.lStoryMasks = _is.f(this.lStoryMasks, 2, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        if(this.StrStoryId!=null)_os.m(this.StrStoryId, 0);
        if(this.strQua!=null)_os.m(this.strQua, 1);
        _os.j(this.lStoryMasks, 2);


    }
}
