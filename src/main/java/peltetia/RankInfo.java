/*
 * Ranking entry with an integer rank, a name and a jump URL under JCE tags 0 to 2; StoryItem
 * embeds one at tag 11.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class RankInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int IRank = 0;
    @Nullable
    public String StrRankName = "";
    @Nullable
    public String StrJumpUrl = "";

    public RankInfo()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.IRank = _is.e(this.IRank, 0, false);
        this.StrRankName = _is.y( 1, false);
        this.StrJumpUrl = _is.y( 2, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // The rank is always written; the two strings are written only when non-null.
        _os.i(this.IRank, 0);
        if(this.StrRankName!=null)_os.m(this.StrRankName, 1);
        if(this.StrJumpUrl!=null)_os.m(this.StrJumpUrl, 2);


    }
}
