/*
 * Calls a listener on the main thread a given number of times, one interval apart, by reposting
 * one Runnable through a main-looper Handler. start cancels any earlier run before posting the
 * first tick.
 */
package cn.zenrevik.base.utils;

import android.os.Handler;
import android.os.Looper;

/** Ticks on the main thread at a fixed interval, a given number of times, until cancelled. */
public class CountDownTimer {
    public interface TickListener {
        void onTimer(CountDownTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private int remaining;
    private int intervalMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already dequeued when cancel ran stops here.
            if (!running) {
                return;
            }
            remaining--;
            // For count 3, ticks fall at 1, 2 and 3 intervals. On the third tick, running becomes
            // false before the listener runs, so isRunning is false inside the final callback.
            if (remaining <= 0) {
                running = false;
            } else {
                handler.postDelayed(this, intervalMs);
            }
            listener.onTimer(CountDownTimer.this);
        }
    };

    public CountDownTimer(TickListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) ticking: {@code count} ticks, {@code intervalMs} apart. */
    public void start(int intervalMs, int count) {
        cancel();
        if (count <= 0) {
            return;
        }
        this.intervalMs = intervalMs;
        this.remaining = count;
        running = true;
        handler.postDelayed(tick, intervalMs);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
