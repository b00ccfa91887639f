package dj_pop_webapp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The answer to an event report: its result code at tag 0 (0: done). */
public final class EventReportRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    public int iCode = 0;

    @Override
    public void readFrom(JceInputStream is) {
        this.iCode = is.read(this.iCode, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.iCode, 0);
    }
}
