package report

import app.report4.ReportServiceProvider

/**
 * Reports an aisee feedback sent from a web page: the feedback id with the span of log, in
 * milliseconds back from now, that goes with it.
 */
object WebViewReporter {

    @JvmStatic
    fun report(logSpanMs: Long, aiseeId: String?) {
        // A page text without an id is no feedback.
        if (aiseeId.isNullOrEmpty()) return
        val now = System.currentTimeMillis()
        val extra = mapOf(
            "aiseeId" to aiseeId,
            "log_start" to (now - logSpanMs).toString(),
            "log_end" to now.toString()
        )
        ReportServiceProvider.getReportService().reportWithCallback(now, extra, null)
    }
}
