package dj_pop_webapp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The pop service's request for the pop layer of one scene (dj.pop.webapp.get_pop): the scene id at tag 0. */
public final class GetPopReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public int uSceneId = 0;

    public GetPopReq() {
    }

    public GetPopReq(int uSceneId) {
        this.uSceneId = uSceneId;
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.uSceneId = is.read(this.uSceneId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.uSceneId, 0);
    }
}
