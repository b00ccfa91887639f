/*
 * Tracks one handler-posted run as a simple timer. post() marks the task busy, records the uptime
 * and queues itself on the Handler. run(), on that Handler's thread, marks it idle again and
 * restores the original delay. While the task is busy, getState() and isTimedOut() compare the
 * elapsed uptime against the current delay.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class DelayedTask implements Runnable {

    public final String name;
    public final Handler handler;

    /**
     * Can be changed with setDelay at any time, and run() puts it back to originalDelay.
     */
    public long delay;
    /**
     * 最原始的超时值, 当{@link #delay} 被修改过之后可以重置
     */
    public final long originalDelay;

    public long startedAt;
    public boolean idle;

    public DelayedTask(Handler handler, String name, long delay) {
        this.handler = handler;
        this.name = name;
        this.delay = delay;
        this.originalDelay = this.delay;
        this.idle = true;
    }

    // 0: 空闲, 1: 执行中, 3: 超时
    public int getState() {
        if (idle) {
            return 0;
        } else {
            // Example: with startedAt 1000 and delay 500, uptime 1400 gives 1 and uptime 1500 or
            // later gives 3. isTimedOut() uses a strict >, so it turns true only after 1500.
            return SystemClock.uptimeMillis() - startedAt < delay ? 1 : 3;
        }
    }

    public void post() {
        // A second post() while busy is ignored, so the start time is not pushed forward and this
        // method queues at most one run at a time.
        if (!idle) {
            return;
        }
        idle = false;
        startedAt = SystemClock.uptimeMillis();
        handler.post(this);
    }

    @Override
    public void run() {
        idle = true;
        resetDelay();
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    public String getName() {
        return name;
    }

    public boolean isTimedOut() {
        return !idle && SystemClock.uptimeMillis() > startedAt + delay;
    }

    public void resetDelay() {
        delay = originalDelay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

}
