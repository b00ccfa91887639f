/*
 * Turns loader performance reports into one technical report event. onReport logs each report and,
 * only when it has a createViewTime event, has ReportUtils fill a ReportData through
 * reportPerformance. That method needs both showDataTime and firstFrameTime, and writes the stage
 * durations and flags into numbered slots. It gives flag "1" when getReportFlag picks the project
 * and the environment has not recorded it yet, and records it; recorded projects get "0".
 */
package zenrodor

import app.evvivo.PerformanceReportListener
import app.aldazo.EvvivoEnvProxy
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import evvivo.LogPrinter
import evvivo.bridge.LoaderPerformanceReport
import report4.ReportData

class ReportDataReadyPerformanceAdapter : PerformanceReportListener {
    val tag = "KaraReportDataReadyPerformanceAdapter"

    override fun onReport(param: LoaderPerformanceReport) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[452].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(param, this, 3621).isSupported) return
        }
        LogPrinter.info(tag, "onDataReadyPerformance $param")
        if (param.loaderEvents.containsKey("createViewTime")) {
            ReportUtils.reportEvent("all_page#all_module#null#tech_playlet#0") { reportData ->
                reportPerformance(param, reportData)
            }
        } else {
            LogPrinter.debug(tag, "no create view time!")
        }
    }

    private fun reportPerformance(param: LoaderPerformanceReport, reportData: ReportData) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[454].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(param, this, reportData), null, 3636).isSupported) return
        }
        val showDataTimeEvent = param.loaderEvents["showDataTime"]
        // A missing event becomes -1, and the check below then drops the whole report.
        val showDataTime = showDataTimeEvent?.totalTime ?: -1L

        val firstFrameTimeEvent = param.loaderEvents["firstFrameTime"]
        val firstFrameTime = firstFrameTimeEvent?.totalTime ?: -1L

        if (showDataTime == -1L || firstFrameTime == -1L) return

        reportData.mType = 10043L

        reportData.mInt1 = firstFrameTime
        // Other stages are optional and are reported as -1 when absent.
        reportData.mInt2 = (param.loaderEvents["createEngineTime"]?.totalTime ?: -1L)
        reportData.mInt3 = (param.loaderEvents["downloadBundleTime"]?.totalTime ?: -1L)
        reportData.mInt4 = (param.loaderEvents["firstLoadBundleTime"]?.totalTime ?: -1L)
        reportData.mInt5 = (param.loaderEvents["createViewTime"]?.totalTime ?: -1L)
        reportData.mInt6 = showDataTime
        // Booleans are sent as 1L or 0L.
        reportData.mInt7 = if (param.isPreload) 1L else 0L
        reportData.mInt8 = if (param.isSSR) 1L else 0L

        // The engine start time is measured from the app's start time. A missing event is
        // reported as -1.
        val startCreateEngineTime = param.loaderEvents["createEngineTime"]?.startTime?.let { it - EvvivoEnvProxy.getAppStartTime() } ?: -1L
        reportData.mInt9 = startCreateEngineTime

        // The flag is "1" at most once per recorded project: a project the environment already
        // holds gets "0", and a "1" is recorded by addProjectName below.
        val col1 = if (EvvivoEnvProxy.containsProjectName(param.projectName)) {
            "0"
        } else {
            getReportFlag(param.projectName)
        }

        if (col1 == "1") {
            EvvivoEnvProxy.addProjectName(param.projectName)
        }

        reportData.mStr1 = col1
        reportData.mStr3 = "playlet"
        reportData.mStr9 = param.projectName
        reportData.mStr10 = param.jsVersion

        LogPrinter.info(tag, "DJReportDataReadyPerformanceAdapter ${reportData.extras}")
    }

    private fun getReportFlag(projectName: String): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[453].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(projectName, this, 3625)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The min version only decides the flag when the max version is 0
        when (EvvivoEnvProxy.getRootTabType()) {
            // Root tab type 0 picks the project by home tab type (200, 300 or 400), and type 1
            // picks only vMission. Any other combination or project name yields "0". For example,
            // root 0, home 300 and project "specialTopic" give "1".
            0 -> when (EvvivoEnvProxy.getHomeTabType()) {
                200 -> return if (projectName == "playletHome") "1" else "0"
                300 -> return if (projectName == "specialTopic") "1" else "0"
                400 -> return if (projectName == "rankList") "1" else "0"
            }
            1 -> return if (projectName == "vMission") "1" else "0"
        }
        return "0"
    }

    companion object {
    }
}
