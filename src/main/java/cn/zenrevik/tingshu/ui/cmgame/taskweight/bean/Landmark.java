package cn.zenrevik.tingshu.ui.cmgame.taskweight.bean;

/** A play-time landmark: the time that reaches it, and whether its reward was taken. */
public class Landmark {
    public boolean received;
    private final Condition condition;

    public Landmark(int time, boolean received) {
        this.condition = new Condition(time);
        this.received = received;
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
