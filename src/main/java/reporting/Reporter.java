package reporting;

import android.os.SystemClock;

/**
 * The process's reporter, set up once at start (startup.StartupHelper): the first init marks it
 * ready and keeps the time since boot when that happened; later calls change nothing.
 */
public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    private volatile long initTime = 0;

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initTime == 0) {
            initTime = SystemClock.elapsedRealtime();
        }
    }
}
