package cn.zenrevik.mod.barrage.chat;

import android.os.SystemClock;

import g.a.a.d.b.d_2;

/**
 * The state of one chat item, for the view that shows it: its danmaku, status and duration, and
 * its enter and exit, each of which takes {@link #ANIMATION_MS} from its first frame.
 */
public class ChatItemHelper {
    static final long ANIMATION_MS = 300;
    static final long DEFAULT_DURATION_MS = 3000;

    private final IChatItemView view;
    private d_2 danmaku;
    private int status;
    private long duration = DEFAULT_DURATION_MS;
    private long enterStart;
    private long exitStart;
    private float enter;
    private float exit;

    public ChatItemHelper(IChatItemView view) {
        this.view = view;
    }

    /** One frame while the item is shown: the enter goes on, then the time it stays counts. */
    public void update() {
        long now = SystemClock.uptimeMillis();
        if (enterStart == 0) {
            enterStart = now;
        }
        enter = Math.min(1f, (now - enterStart) / (float) ANIMATION_MS);
    }

    /** One frame of the exit. */
    public void updateExit() {
        long now = SystemClock.uptimeMillis();
        if (exitStart == 0) {
            exitStart = now;
        }
        exit = Math.min(1f, (now - exitStart) / (float) ANIMATION_MS);
    }

    public boolean isEnterFinished() {
        return enter >= 1f;
    }

    /** Entered, and shown for its duration since its enter began. */
    public boolean shouldExit() {
        return isEnterFinished() && SystemClock.uptimeMillis() - enterStart >= ANIMATION_MS + duration;
    }

    public boolean isExitReady() {
        return status == 2;
    }

    public boolean isExitFinished() {
        return exit >= 1f;
    }

    /** The enter's progress while entering; then 1 until the exit shrinks it to 0. */
    public float getScaleX() {
        return exitStart == 0 ? enter : 1f - exit;
    }

    public float getScaleY() {
        return getScaleX();
    }

    public void reset() {
        danmaku = null;
        status = 0;
        duration = DEFAULT_DURATION_MS;
        enterStart = 0;
        exitStart = 0;
        enter = 0;
        exit = 0;
    }

    public d_2 getDanmaku() {
        return danmaku;
    }

    public void setDanmaku(d_2 danmaku) {
        this.danmaku = danmaku;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
