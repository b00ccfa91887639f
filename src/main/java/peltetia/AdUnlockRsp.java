/*
 * Carries one integer result under JCE tag 0. readFrom passes the field's current value, 0 by
 * default, into the read for that tag.
 */
package peltetia;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class AdUnlockRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int IResult = 0;
    public AdUnlockRsp()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.IResult = _is.e(this.IResult, 0, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        _os.i(this.IResult, 0);


    }
}
