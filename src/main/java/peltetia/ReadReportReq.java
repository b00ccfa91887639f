/*
 * Reading report with a story ID, duration, read-all flag, qua and word count, under JCE tags 0,
 * 2, 3, 4 and 5.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class ReadReportReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrStoryId = "";
    public long UReadDuration = 0l;
    public boolean BStoryReadAll = false;
    @Nullable
    public String strQua = "";
    public long UReadWordCnt = 0l;

    public ReadReportReq()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.StrStoryId = _is.y( 0, false);
        // Tag 1 is not used: the duration goes straight to tag 2, and writeTo follows the same
        // numbering so both directions agree.
        this.UReadDuration = _is.f(this.UReadDuration, 2, false);
        this.BStoryReadAll = _is.j(this.BStoryReadAll, 3, false);
        this.strQua = _is.y( 4, false);
        this.UReadWordCnt = _is.f(this.UReadWordCnt, 5, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        if(this.StrStoryId!=null)_os.m(this.StrStoryId, 0);
        _os.j(this.UReadDuration, 2);
        // The flag is written whatever its value; only the string fields can be left out.
        _os.q(this.BStoryReadAll, 3);
        if(this.strQua!=null)_os.m(this.strQua, 4);
        _os.j(this.UReadWordCnt, 5);


    }
}
