package timer;

/** A repeating timer the native network library asks for by name (see AlarmTimerManager). */
public class AlarmTimer extends ClockTimer {
    public AlarmTimer(String name, long interval, ClockListener listener) {
        super(name, interval, listener);
    }
}
