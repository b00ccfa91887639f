package timer;

import java.util.HashMap;

/** The alarm timers by name; adding one (again) starts it afresh with its interval. */
public final class AlarmTimerManager {
    private static final HashMap<String, AlarmTimer> timers = new HashMap<>();

    private AlarmTimerManager() {
    }

    public static synchronized AlarmTimer getTimer(String name) {
        return timers.get(name);
    }

    public static synchronized void addTimer(AlarmTimer timer) {
        timers.put(timer.getName(), timer);
        timer.start(timer.getInterval());
    }
}
