package g.a.a.d.b;

/**
 * Stand-in for the danmaku library's (DanmakuFlameMaster, not served by Maven Central) base
 * danmaku item under its shrunk name: one message shown over the play page, at its time in the
 * play (ms).
 */
public class d_2 {
    public long time;
}
