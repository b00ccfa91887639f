package timer;

/** A repeating timer for work the native library schedules as jobs (see JobTimerManager). */
public class JobTimer extends ClockTimer {
    public JobTimer(String name, long interval, ClockListener listener) {
        super(name, interval, listener);
    }
}
