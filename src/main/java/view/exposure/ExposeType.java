package view.exposure;

/**
 * When a view counts as exposed: the share of its area that must be on screen (percent) and how
 * long it must stay so (milliseconds) before the exposure is reported.
 */
public final class ExposeType {

    private final int exposePercent;
    private final long duration;

    public ExposeType(int exposePercent, long duration) {
        this.exposePercent = Math.max(0, Math.min(100, exposePercent));
        this.duration = Math.max(0L, duration);
    }

    /** Half the view on screen, reported at once. */
    public static ExposeType defaultType() {
        return new ExposeType(50, 0L);
    }

    /** The whole view on screen, reported at once. */
    public static ExposeType getTypeTwo() {
        return new ExposeType(100, 0L);
    }

    /** The same share, held for the given time. */
    public ExposeType withDuration(long durationMs) {
        return new ExposeType(exposePercent, durationMs);
    }

    public int getExposePercent() {
        return exposePercent;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ExposeType(percent=" + exposePercent + ", duration=" + duration + ")";
    }
}
