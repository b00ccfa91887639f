package timer;

import java.util.HashMap;

/** The job timers by name; a timer starts when it is added. */
public final class JobTimerManager {
    private static final HashMap<String, JobTimer> timers = new HashMap<>();

    private JobTimerManager() {
    }

    public static synchronized JobTimer getTimer(String name) {
        return timers.get(name);
    }

    public static synchronized void addTimer(JobTimer timer) {
        timers.put(timer.getName(), timer);
        timer.start(timer.getInterval());
    }
}
