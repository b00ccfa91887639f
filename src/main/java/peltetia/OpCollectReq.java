/*
 * Request carrying a story ID, an integer operation type, and qua and from strings, under JCE tags
 * 0 to 3.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class OpCollectReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrStoryId = "";
    public int IOpType = 0;
    @Nullable
    public String strQua = "";
    @Nullable
    public String strFrom = "";

    public OpCollectReq()
    {

    }
    /**
     * Sets only the story ID and the operation type; qua and from keep their empty-string
     * defaults.
     */
    public OpCollectReq(String story_id_, int IOpType_)
    {
        this.StrStoryId = story_id_;
        this.IOpType = IOpType_;
    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.StrStoryId = _is.y( 0, false);
        this.IOpType = _is.e(this.IOpType, 1, false);
        this.strQua = _is.y( 2, false);
        this.strFrom = _is.y( 3, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        if(this.StrStoryId!=null)_os.m(this.StrStoryId, 0);
        // The operation type is always written, even when it is 0, while null strings are skipped.
        _os.i(this.IOpType, 1);
        if(this.strQua!=null)_os.m(this.strQua, 2);
        if(this.strFrom!=null)_os.m(this.strFrom, 3);


    }
}
