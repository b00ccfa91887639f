package timer;

/**
 * A clock started with a first delay and then an interval, which keeps firing while its listener
 * answers true (the WNS service's suicide check).
 */
public class AdPreloadManager extends ClockTimer {

    private AdPreloadManager(long interval, ClockListener listener) {
        super("clock", interval, listener);
    }

    public static AdPreloadManager schedule(long delay, long interval, ClockListener listener) {
        AdPreloadManager clock = new AdPreloadManager(interval, listener);
        clock.start(delay);
        return clock;
    }

    public static void cancel(AdPreloadManager clock) {
        if (clock != null) {
            clock.kill();
        }
    }

    @Override
    protected boolean repeatsAfter(boolean keepGoing) {
        return keepGoing;
    }
}
