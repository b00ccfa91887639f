/*
 * Immutable error details for one video, with `newFmtId` the only mutable field.
 */
package play.report

data class ErrorReportData(
    val errorCode: Int,
    val extra: Int,
    val errorFmtId: Int,
    val errorUrl: String,
    val videoId: Long,
    var newFmtId: Int? = 0,
)
