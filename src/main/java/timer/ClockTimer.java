package timer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named clock that fires its listener every interval milliseconds on the shared timer thread
 * until it is killed.
 */
public abstract class ClockTimer implements Runnable {
    private static Handler handler;

    private final String name;
    private volatile long interval;
    private final ClockListener listener;
    private volatile boolean running;

    protected ClockTimer(String name, long interval, ClockListener listener) {
        this.name = name;
        this.interval = interval;
        this.listener = listener;
    }

    static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Wns.Timer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public String getName() {
        return name;
    }

    public long getInterval() {
        return interval;
    }

    /** Takes effect from the next firing. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** (Re)starts the clock: it next fires after delay milliseconds. */
    void start(long delay) {
        running = true;
        handler().removeCallbacks(this);
        handler().postDelayed(this, delay);
    }

    public void kill() {
        running = false;
        handler().removeCallbacks(this);
    }

    /** Whether the clock goes on after a firing whose listener answered keepGoing. */
    protected boolean repeatsAfter(boolean keepGoing) {
        return true;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        boolean keepGoing = listener == null || listener.onClockArrived(this);
        if (running && repeatsAfter(keepGoing)) {
            handler().postDelayed(this, interval);
        } else {
            running = false;
        }
    }
}
