package timer;

/** Told each time a clock fires; a one-off clock goes on firing only while this returns true. */
public interface ClockListener {
    boolean onClockArrived(ClockTimer timer);
}
