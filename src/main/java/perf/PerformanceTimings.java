package perf;

/**
 * Running totals of the time a watched view spends in measure, layout, draw and touch dispatch:
 * for each pass the number of passes, the summed and the longest duration in milliseconds.
 */
public class PerformanceTimings {
    public final Pass measure = new Pass();
    public final Pass layout = new Pass();
    public final Pass draw = new Pass();
    public final Pass touch = new Pass();

    public void recordMeasure(long durationMs) {
        measure.record(durationMs);
    }

    public void recordLayout(long durationMs) {
        layout.record(durationMs);
    }

    public void recordDraw(long durationMs) {
        draw.record(durationMs);
    }

    public void recordTouch(long durationMs) {
        touch.record(durationMs);
    }

    public static final class Pass {
        public int count;
        public long totalMs;
        public long maxMs;

        synchronized void record(long durationMs) {
            count++;
            totalMs += durationMs;
            if (durationMs > maxMs) {
                maxMs = durationMs;
            }
        }
    }
}
