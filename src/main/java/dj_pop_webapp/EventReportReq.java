package dj_pop_webapp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** An event of a pop layer (dj.pop.webapp.event_report): the pop id at tag 0, the event (1: exposure) at tag 1. */
public final class EventReportReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public long uPopId = 0L;

    public int uEvent = 0;

    public EventReportReq() {
    }

    public EventReportReq(long uPopId) {
        this.uPopId = uPopId;
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.uPopId = is.read(this.uPopId, 0, false);
        this.uEvent = is.read(this.uEvent, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.uPopId, 0);
        os.write(this.uEvent, 1);
    }
}
