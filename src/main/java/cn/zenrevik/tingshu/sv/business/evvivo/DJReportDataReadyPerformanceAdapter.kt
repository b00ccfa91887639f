package cn.zenrevik.tingshu.sv.business.evvivo

import cn.zenrevik.tingshu.sv.component.service.report.ReportService

import hippylistener.EvvivoPerformanceListener

import reportswitch.ReportSwitcher

import hippyreport.EvvivoLoaderPerformanceReportData

import logging.AppLogger

class DJReportDataReadyPerformanceAdapter : EvvivoPerformanceListener {

    companion object

    val logTag = "KaraReportDataReadyPerformanceAdapter"

    override fun onDataReadyPerformance(evvivoLoaderPerformanceReportData: EvvivoLoaderPerformanceReportData) {

        AppLogger.info(logTag, "onDataReadyPerformance $evvivoLoaderPerformanceReportData")

        //创建view没有时间戳返回异常
        if (!evvivoLoaderPerformanceReportData.times.containsKey("createViewTime")) {
            AppLogger.error(logTag, "no create view time!")
            return
        }
        ReportService.report("all_page#all_module#null#tech_playlet#0") {

            val showDataTime = evvivoLoaderPerformanceReportData.times["showDataTime"]?.timeStamp ?: -1L
            val firstFrameTime = evvivoLoaderPerformanceReportData.times["firstFrameTime"]?.timeStamp ?: -1L

            // 数据展示或首帧时间缺失时不上报
            if (showDataTime == -1L || firstFrameTime == -1L) return@report

            setEventId(10043L)
            setFirstFrameTime(firstFrameTime)
            // Missing optional stages are reported as -1 rather than being left out.
            setCreateEngineTime(evvivoLoaderPerformanceReportData.times["createEngineTime"]?.timeStamp ?: -1)
            setDownloadBundleTime(evvivoLoaderPerformanceReportData.times["downloadBundleTime"]?.timeStamp ?: -1)
            setFirstLoadBundleTime(evvivoLoaderPerformanceReportData.times["firstLoadBundleTime"]?.timeStamp ?: -1)
            setCreateViewTime(evvivoLoaderPerformanceReportData.times["createViewTime"]?.timeStamp ?: -1)
            setShowDataTime(showDataTime)
            setColdStart(if (evvivoLoaderPerformanceReportData.isColdStart) 1 else 0)
            setWarmStart(if (evvivoLoaderPerformanceReportData.isWarmStart) 1 else 0)

            // The elapsed time of engine creation is measured from ReportSwitcher.startTime. For
            // example, 1500 - 1200 gives 300. A missing stage uses 0 and gives a negative delay.
            setEngineDelay((evvivoLoaderPerformanceReportData.times["createEngineTime"]?.elapsed ?: 0L) - ReportSwitcher.startTime)

            val pageId = evvivoLoaderPerformanceReportData.pageId
            // Once a pageId has been reported with flag "1" it is cached, so every later report
            // for it gets "0". That page is flagged at most once while the cache holds it.
            val reportFlag = if (ReportSwitcher.isCached(pageId)) {
                "0"
            } else {
                resolveReportFlag(pageId)
            }

            if (reportFlag == "1") {
                ReportSwitcher.markCached(pageId)
            }

            setReportFlag(reportFlag)
            setModuleName("playlet")
            setPageId(evvivoLoaderPerformanceReportData.pageId)
            setPageUrl(evvivoLoaderPerformanceReportData.pageUrl)

            AppLogger.info(logTag, "DJReportDataReadyPerformanceAdapter ${summary()}")
        }
    }

    /**
     * 根据当前页面类型和页面编码，判断 pageId 是否为需要标记上报的页面。
     * @return ReportFlag 字符串，"1" 或 "0"
     */
    private fun resolveReportFlag(pageId: String): String {

        val reportFlag1 = "1"
        val types = ReportSwitcher.pageType
        // pageType 0 flags a page only when it matches pageCode. pageType 1 flags only vMission.
        // Any other type never flags.
        when (types) {
            0 -> {
                return when (ReportSwitcher.pageCode) {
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
