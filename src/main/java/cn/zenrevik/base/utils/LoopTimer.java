/*
 * Calls a listener on the main thread every interval milliseconds by reposting one Runnable
 * through a main-looper Handler until stop. start stops any earlier run first, so only one tick is
 * ever pending.
 */
package cn.zenrevik.base.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls its listener on the main thread every interval (ms) from start until stop. */
public class LoopTimer {
    public interface OnTimerListener {
        void onTimer(LoopTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTimerListener listener;
    private int interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Reposting before the listener runs lets the listener call stop, which removes
                // that new post and ends the loop.
                handler.postDelayed(this, interval);
                listener.onTimer(LoopTimer.this);
            }
        }
    };

    public LoopTimer(OnTimerListener listener) {
        this.listener = listener;
    }

    public void start(int interval) {
        stop();
        this.interval = interval;
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
