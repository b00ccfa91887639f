package stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects WNS statistics records until they are flushed; this app sends them nowhere else, so a
 * flush only drops the collected records.
 */
public final class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();
    private final ArrayList<StatsReport> pending = new ArrayList<>();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public StatsReport createReport() {
        return new StatsReport();
    }

    public StatsReport newReport() {
        return new StatsReport();
    }

    public synchronized void addReport(StatsReport report) {
        if (report != null) {
            pending.add(report);
        }
    }

    public void submit(StatsReport report) {
        addReport(report);
    }

    public synchronized List<StatsReport> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void flush() {
        pending.clear();
    }
}
