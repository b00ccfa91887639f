package cn.zenrevik.base.utils;

/**
 * Fires its callback once, when it has been counted down the given number of times (or at once
 * by {@link #forceTrigger}). Later counts do nothing.
 */
public class CountTrigger {
    public interface TriggerCallback {
        void trigger();
    }

    private int remaining;
    private boolean fired;
    private final TriggerCallback callback;

    public CountTrigger(int count, TriggerCallback callback) {
        this.remaining = count;
        this.callback = callback;
    }

    public void countDown() {
        boolean fire;
        synchronized (this) {
            remaining--;
            fire = remaining <= 0 && !fired;
            fired |= fire;
        }
        if (fire) {
            callback.trigger();
        }
    }

    public void forceTrigger() {
        boolean fire;
        synchronized (this) {
            fire = !fired;
            fired = true;
        }
        if (fire) {
            callback.trigger();
        }
    }
}
