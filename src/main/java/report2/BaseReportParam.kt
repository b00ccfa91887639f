/*
 * Carries file and preview dimensions, the file name and per-type layer counts for a report.
 */
package report2

/**
 * Fields are nullable, so an explicit null overrides the 0 or "unknown" defaults.
 */
data class BaseReportParam(
	/**
	 * 文件宽度
	 */
    val fileWidth: Int? = 0,
	/**
	 * 文件高度
	 */
    val fileHeight: Int? = 0,
	/**
	 * 文件名
	 */
    val fileName: String? = "unknown",
	/**
	 * 图层数目
	 */
    val imageLayerCount: Int? = 0,
	/**
	 * 视频层数目
	 */
    val videoLayerCount: Int? = 0,
	/**
	 * 文本层数目
	 */
    val textLayerCount: Int? = 0,
	/**
	 * 预览页面宽度
	 */
    val viewWidth: Int? = 0,
	/**
	 * 预览页面高度
	 */
    val viewHeight: Int? = 0,
)
