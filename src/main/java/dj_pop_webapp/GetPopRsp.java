package dj_pop_webapp;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The pop layer of a scene (dj.pop.webapp.get_pop): its id at tag 0 and its custom data (the page to open) at tag 1. */
public final class GetPopRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    private static final PopDataCustomize CACHE_CUSTOMIZE = new PopDataCustomize();

    public long uPopId = 0L;

    @Nullable
    public PopDataCustomize stPopDataCustomize = null;

    @Override
    public void readFrom(JceInputStream is) {
        this.uPopId = is.read(this.uPopId, 0, false);
        this.stPopDataCustomize = (PopDataCustomize) is.read(CACHE_CUSTOMIZE, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.uPopId, 0);
        if (this.stPopDataCustomize != null) {
            os.write(this.stPopDataCustomize, 1);
        }
    }
}
