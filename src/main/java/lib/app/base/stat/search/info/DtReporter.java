/*
 * Turns a DtSearchInfo into one DT_SEARCH report of StatReporter. The keyword and search info are
 * URL-encoded, the numbers are written as decimal text, and the fields come in the fixed order
 * KEY, INFO, AREA, FROM, PAGE, FROMID, RESULT.
 */
package lib.app.base.stat.search.info;

import lib.app.base.stat.report.StatReporter;

/** Sends a search's statistics to the user-action statistics. */
public final class DtReporter {
    private DtReporter() {
    }

    /**
     * info must not be null, because its fields are read directly. A null or empty keyword or info
     * becomes an empty field through encode.
     */
    public static void report(DtSearchInfo info) {
        StatReporter.report(new StatReporter.ReportBuilder("DT_SEARCH")
                .putParam("KEY", StatReporter.encode(info.keyword))
                .putParam("INFO", StatReporter.encode(info.searchInfo))
                .putParam("AREA", String.valueOf(info.clickArea))
                .putParam("FROM", String.valueOf(info.contentFrom))
                .putParam("PAGE", String.valueOf(info.pageType))
                .putParam("FROMID", String.valueOf(info.fromId))
                .putParam("RESULT", String.valueOf(info.resultCode)));
    }
}
