package app.evvivo.adapter

import com.lordaren.modular.component.evvivo.EvvivoReporter
import evvivo.bridge.LoaderPerformanceReport
import app.evvivo.PerformanceReportListener

internal class ReportDataReadyAdapter : PerformanceReportListener {

    @JvmField
    val adapterName: String = "ShellReportDataReadyPerformanceAdapter"

    /**
     * Forwards every loader performance report unchanged to EvvivoReporter, with no filtering or
     * logging.
     */
    override fun onReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
        EvvivoReporter.dataSpeedReport(evvivoLoaderPerformanceReportData)
    }
}
