/*
 * Request carrying a user value, a list of long IDs and a position value, serialized under JCE
 * tags 0, 1 and 2 in the same order for reading and writing.
 */
package cybefen;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.ArrayList;

public final class GetResourceByIDsReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uUid = 0;
    @Nullable
    public ArrayList<Long> vecIDs = null;
    public long uPos = 0;

    public GetResourceByIDsReq()
    {

    }
    /**
     * One-element list holding 0L, built at class load and shared by all instances; readFrom
     * passes it for tag 1.
     */
    static public ArrayList<Long> cache_vecIDs = new ArrayList<Long>();

    static {
        Long tmpstructItem = 0L;
        cache_vecIDs.add(tmpstructItem);
    }@Override
    public void readFrom(JceInputStream _is) {
        this.uUid = _is.f(this.uUid, 0, false);
        this.vecIDs = (ArrayList<Long>)_is.h(cache_vecIDs, 1, false);
        this.uPos = _is.f(this.uPos, 2, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        _os.j(this.uUid, 0);
        // A null ID list is skipped, so only tags 0 and 2 are written.
        if(this.vecIDs!=null)_os.n(this.vecIDs, 1);
        _os.j(this.uPos, 2);


    }
}
