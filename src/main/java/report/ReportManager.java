package report;

import com.tencent.component.utils.LogUtil;

import event.ReportEvent;

/**
 * Where the splash reporter's events go: its reporter. The data collector is an outside service,
 * so an event goes to the log.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private final Reporter reporter = new Reporter();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static final class Reporter {
        public void report(ReportEvent event) {
            LogUtil.i("ReportManager", "report " + event);
        }
    }
}
