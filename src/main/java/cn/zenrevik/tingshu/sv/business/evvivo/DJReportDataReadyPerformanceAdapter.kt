/*
 * Receives loader performance reports, drops any report without a createViewTime stage, and turns
 * the rest into one technical event. The event carries per-stage total times, preload and SSR
 * flags, and the engine start offset. It also sets a per-project flag: "1" when the project
 * matches the page for the current root and home tab, "0" otherwise. After a "1", addProjectName
 * records the project so later reports for it take the containsProjectName branch and get "0".
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils

import app.evvivo.PerformanceReportListener as EvvivoPerformanceListener

import app.aldazo.EvvivoEnvProxy

import evvivo.bridge.LoaderPerformanceReport as EvvivoLoaderPerformanceReportData

import evvivo.LogPrinter as AppLogger

class DJReportDataReadyPerformanceAdapter : EvvivoPerformanceListener {

    companion object

    val logTag = "KaraReportDataReadyPerformanceAdapter"

    override fun onReport(evvivoLoaderPerformanceReportData: EvvivoLoaderPerformanceReportData) {

        AppLogger.info(logTag, "onDataReadyPerformance $evvivoLoaderPerformanceReportData")

        //创建view没有时间戳返回异常
        if (!evvivoLoaderPerformanceReportData.loaderEvents.containsKey("createViewTime")) {
            AppLogger.error(logTag, "no create view time!")
            return
        }
        // All event fields are set inside this block.
        ReportUtils.reportEvent("all_page#all_module#null#tech_playlet#0") {

            // -1 marks a stage that is absent or has no totalTime.
            val showDataTime = evvivoLoaderPerformanceReportData.loaderEvents["showDataTime"]?.totalTime ?: -1L
            val firstFrameTime = evvivoLoaderPerformanceReportData.loaderEvents["firstFrameTime"]?.totalTime ?: -1L

            // 数据展示或首帧时间缺失时不上报
            if (showDataTime == -1L || firstFrameTime == -1L) return@reportEvent

            it.mType = 10043L
            it.mInt1 = firstFrameTime
            // Unlike show-data and first-frame times, these stages are still reported when
            // missing, as -1.
            it.mInt2 = evvivoLoaderPerformanceReportData.loaderEvents["createEngineTime"]?.totalTime ?: -1
            it.mInt3 = evvivoLoaderPerformanceReportData.loaderEvents["downloadBundleTime"]?.totalTime ?: -1
            it.mInt4 = evvivoLoaderPerformanceReportData.loaderEvents["firstLoadBundleTime"]?.totalTime ?: -1
            it.mInt5 = evvivoLoaderPerformanceReportData.loaderEvents["createViewTime"]?.totalTime ?: -1
            it.mInt6 = showDataTime
            // Booleans are sent as 1 or 0.
            it.mInt7 = if (evvivoLoaderPerformanceReportData.isPreload) 1 else 0
            it.mInt8 = if (evvivoLoaderPerformanceReportData.isSSR) 1 else 0

            // The start of engine creation is measured from the app's start time. For
            // example, 1500 - 1200 gives 300. A missing stage is reported as -1.
            it.mInt9 = evvivoLoaderPerformanceReportData.loaderEvents["createEngineTime"]?.startTime?.let { start -> start - EvvivoEnvProxy.getAppStartTime() } ?: -1L

            val pageId = evvivoLoaderPerformanceReportData.projectName
            // A project already recorded always gets "0", whatever tab is current.
            val reportFlag = if (EvvivoEnvProxy.containsProjectName(pageId)) {
                "0"
            } else {
                resolveReportFlag(pageId)
            }

            if (reportFlag == "1") {
                EvvivoEnvProxy.addProjectName(pageId)
            }

            it.mStr1 = reportFlag
            it.mStr3 = "playlet"
            it.mStr9 = evvivoLoaderPerformanceReportData.projectName
            it.mStr10 = evvivoLoaderPerformanceReportData.jsVersion

            AppLogger.info(logTag, "DJReportDataReadyPerformanceAdapter ${it.extras}")
        }
    }

    /**
     * 根据当前页面类型和页面编码，判断 pageId 是否为需要标记上报的页面。
     * @return ReportFlag 字符串，"1" 或 "0"
     */
    private fun resolveReportFlag(pageId: String): String {

        val reportFlag1 = "1"
        // Example: root tab 0, home tab 300 and pageId "specialTopic" give "1". The same page
        // under home tab 200 gives "0". Root tab 1 accepts only "vMission".
        val types = EvvivoEnvProxy.getRootTabType()
        when (types) {
            0 -> {
                return when (EvvivoEnvProxy.getHomeTabType()) {
                    200 -> if (pageId == "playletHome") { reportFlag1 } else { "0" }
                    300 -> if (pageId == "specialTopic") { reportFlag1 } else { "0" }
                    400 -> if (pageId == "rankList") { reportFlag1 } else { "0" }
                    else -> "0"
                }
            }
            1 -> {
                return if (pageId == "vMission") { reportFlag1 } else { "0" }
            }
            else -> return "0"
        }
    }

}
