/*
 * Mutable holder pairing a play's cost time with optional base report data.
 */
package play.report

data class MovieMediaReportData(
    var mCostTime: Long = 0L,
    var mBasePlayReportData: BaseMediaReportData? = null,
)
