package cn.zenrevik.tingshu.util;

import android.os.SystemClock;

import lib.app.base.stat.report.StatReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-time statistics: a page is timed from {@link #onPageResume} to {@link #onPagePause}, and
 * each stretch it was seen is reported with its length in milliseconds.
 */
public final class PageTracker {
    /** The report event of one stretch a page was seen. */
    public static final String EVENT_PAGE_TIME = "PAGE_TIME";

    private static final Map<String, Long> sResumedAt = new HashMap<>();

    private PageTracker() {
    }

    /** The page is now seen. */
    public static synchronized void onPageResume(String page) {
        sResumedAt.put(page, SystemClock.elapsedRealtime());
    }

    /** The page is no longer seen; a page that was not resumed reports nothing. */
    public static synchronized void onPagePause(String page) {
        Long resumedAt = sResumedAt.remove(page);
        if (resumedAt != null) {
            long shown = SystemClock.elapsedRealtime() - resumedAt;
            StatReporter.report(EVENT_PAGE_TIME, page + ":" + shown);
        }
    }
}
