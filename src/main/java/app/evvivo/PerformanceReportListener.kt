/*
 * Defines a callback that receives loader performance report data.
 */
package app.evvivo

import evvivo.bridge.LoaderPerformanceReport

/**
 * 性能上报数据回调
 */
interface PerformanceReportListener {
    fun onReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport)
}
