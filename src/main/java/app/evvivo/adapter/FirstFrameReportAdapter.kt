/*
 * A stateless listener that fans each first-frame loader performance report out to a log line and
 * two reporting sinks. Because it keeps no state, each report is handled on its own.
 */
package app.evvivo.adapter

import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.evvivo.EvvivoReporter
import evvivo.bridge.LoaderPerformanceReport
import evvivo.report.EvvivoPerfLogger
import app.evvivo.ReportDataListener

internal class FirstFrameReportAdapter : ReportDataListener {

    @JvmField
    val adapterName: String = "ShellReportFirstFramePerformanceAdapter"

    /**
     * Each first-frame report is logged, then sent to EvvivoReporter, then recorded in
     * EvvivoPerfLogger, in that order.
     */
    override fun onReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
        // adapterName also serves as the log tag.
        LogUtil.i(adapterName, "onReportFirstFramePerformance $evvivoLoaderPerformanceReportData")
        EvvivoReporter.firstFrameReport(evvivoLoaderPerformanceReportData)
        EvvivoPerfLogger.reportLoaderPerformance(evvivoLoaderPerformanceReportData)
    }
}
