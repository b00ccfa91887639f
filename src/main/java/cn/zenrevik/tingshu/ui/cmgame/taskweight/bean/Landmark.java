package cn.zenrevik.tingshu.ui.cmgame.taskweight.bean;

import cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark.ColorMark;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark.Mark;

/** A play-time landmark: the time that reaches it, and whether its reward was taken. */
public class Landmark {
    public boolean received;
    private final Condition condition;
    private final Mark markItem = new ColorMark();

    public Landmark(int time, boolean received) {
        this.condition = new Condition(time);
        this.received = received;
    }

    /** The look of its mark on the bar. */
    public Mark getMarkItem() {
        return markItem;
    }

    public Condition getCondition() {
        return condition;
    }

    /** What reaches a landmark: a play time, in seconds. */
    public static class Condition {
        private final int time;

        Condition(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }
    }
}
