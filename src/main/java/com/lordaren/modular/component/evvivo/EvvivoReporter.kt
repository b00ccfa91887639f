/*
 * Turns loader results, performance timings, download outcomes, exceptions and monitor data into
 * flat string maps and sends each one as a named event through the report service. The reporting
 * work in each entry point runs inside reportAndCatchEx, which rethrows failures when the config
 * service reports debug mode and otherwise only logs them. evvivoSpeedReport dispatches on report
 * type to firstFrameReport, which can go on to call dataSpeedReport when a showDataTime event
 * exists. No state is kept between calls; every map is built fresh, except the monitor reports,
 * which write into the map the caller passes in.
 */
package com.lordaren.modular.component.evvivo

import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.lordaren.modular.common.base.coroutine.KaraokeCoroutinesManager
import app.config.provider.ConfigServiceProvider
import evvivo.bridge.LoaderPerformanceReport
import evvivo.bridge.LoaderTimingEvent
import app.aldazo.ImageLoadResult
import app.report4.ReportServiceProvider

/**
 * All members sit in the companion object, so callers use them as EvvivoReporter.name without
 * creating an instance.
 */
class EvvivoReporter {
    companion object {
        private const val TAG = "EvvivoReporter"

        /**
         * Returns a new map holding only project and code, so buildEventMap(0, "a") gives
         * {project=a, code=0}; callers add any further keys to it.
         */
        private fun buildEventMap(code: Int, bundleName: String) = HashMap<String, String>().apply {
            this["project"] = bundleName
            this["code"] = code.toString()
        }

        /**
         * The log line is written on the caller's thread, while building and sending the event is
         * handed to KaraokeCoroutinesManager.execute and runs wherever that manager schedules it.
         */
        fun evvivoLoadResultReport(code: Int, loadedBundle: ZenroDorBundleInfo?) {
            val project = loadedBundle?.projectName
            val version = loadedBundle?.version
            LogUtil.i(TAG, "evvivoLoadResultReport code = $code, project = $project, version = $version")
            KaraokeCoroutinesManager.execute {
                reportAndCatchEx {
                    // A null bundle gives project "unknown" and version "", so the event is still
                    // sent even when no bundle was loaded.
                    val eventMap = buildEventMap(code, project ?: "unknown").apply { this["version"] = version ?: "" }
                    ReportServiceProvider.getReportService().reportEvent("karaoke_evvivo_load", eventMap)
                }
            }
        }

        fun evvivoSpeedReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
            LogUtil.i(TAG, "evvivoSpeedReport evvivoLoaderPerformanceReportData.reportType = ${evvivoLoaderPerformanceReportData.reportType}")
            // Only report types 10 and 20 produce an event; any other type is logged above and
            // then dropped.
            when (evvivoLoaderPerformanceReportData.reportType) {
                10,
                20 -> firstFrameReport(evvivoLoaderPerformanceReportData)
                else -> {}
            }
        }

        // 调试环境下直接抛出异常，否则只记录日志
        private fun reportAndCatchEx(function: () -> Unit) {
            // Throwable is caught, so Errors are handled as well as Exceptions; outside debug mode
            // a failed report never reaches the caller.
            try {
                function()
            } catch (e: Throwable) {
                // The debug flag is read only after a failure, so a successful report never
                // touches the config service.
                if (ConfigServiceProvider.getConfigService().isDebug()) {
                    throw e
                }
                LogUtil.e(TAG, "reportAndCatchEx:", e)
            }
        }

        /**
         * Missing timing events are reported as "0" and missing cache flags as "0"; for example,
         * if only createEngineTime is present with totalTime 120, the event has engineTime "120",
         * downloadTime "0" and isLoadCacheCode "0".
         */
        fun firstFrameReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
            reportAndCatchEx {
                LogUtil.i(TAG, "firstFrameReport")
                val loaderEvent = evvivoLoaderPerformanceReportData.loaderEvents
                val reportMap = HashMap<String, String>()
                reportMap["project"] = evvivoLoaderPerformanceReportData.projectName
                reportMap["loadTotalTime"] = evvivoLoaderPerformanceReportData.totalTime.toString()
                // Each lookup is cast with as LoaderTimingEvent?. A value of any other type throws
                // ClassCastException, which ends this block before reportEvent is called.
                reportMap["engineTime"] =
                    ((loaderEvent["createEngineTime"] as LoaderTimingEvent?)?.totalTime ?: 0L).toString()
                reportMap["downloadTime"] =
                    ((loaderEvent["downloadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: 0L).toString()
                reportMap["jsLoadTime"] =
                    ((loaderEvent["firstLoadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: 0L).toString()
                reportMap["isLoadCacheCode"] =
                    if ((loaderEvent["firstLoadBundleTime"] as LoaderTimingEvent?)?.isCodeCache == true) "1" else "0"
                reportMap["secondJsLoadTime"] =
                    ((loaderEvent["secondLoadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: 0L).toString()
                reportMap["isLoadCacheCodeSecond"] =
                    if ((loaderEvent["secondLoadBundleTime"] as LoaderTimingEvent?)?.isCodeCache == true) "1" else "0"
                reportMap["viewCreateTime"] =
                    ((loaderEvent["createViewTime"] as LoaderTimingEvent?)?.totalTime ?: 0L).toString()
                reportMap["jsVersion"] = evvivoLoaderPerformanceReportData.jsVersion
                reportMap["isAssetFile"] = evvivoLoaderPerformanceReportData.isAssetFile.toString()
                LogUtil.i(TAG, "beaconReportData = $reportMap")
                ReportServiceProvider.getReportService().reportEvent("karaoke_evvivo_speed", reportMap)
                // This runs only after the speed event has been sent. dataSpeedReport has its own
                // reportAndCatchEx, so outside debug mode a failure there is logged by that inner
                // wrapper and the speed event still stands.
                if (loaderEvent.containsKey("showDataTime")) {
                    LogUtil.w(TAG, "there is VIEW_TO_SHOW_DATA time")
                    dataSpeedReport(evvivoLoaderPerformanceReportData)
                }
            }
        }

        /**
         * 上报加载耗时
         * */
        fun dataSpeedReport(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
            reportAndCatchEx {
                LogUtil.i(TAG, "dataSpeedReport")
                val loaderEvent = evvivoLoaderPerformanceReportData.loaderEvents
                // Without a createViewTime event, nothing is sent for data speed.
                if (!loaderEvent.containsKey("createViewTime")) {
                    LogUtil.w(TAG, "no create view time!")
                    return@reportAndCatchEx
                }
                // Unlike firstFrameReport, this method uses -1 to mean an absent timing. That
                // value serves as the skip marker below and appears as "-1" in the optional
                // fields.
                val showDataTime =
                    (loaderEvent["showDataTime"] as LoaderTimingEvent?)?.totalTime ?: -1L
                val firstFrameTime =
                    (loaderEvent["firstFrameTime"] as LoaderTimingEvent?)?.totalTime ?: -1L
                // Both showDataTime and firstFrameTime are required. A recorded totalTime of
                // exactly -1 is treated the same as a missing event.
                if (showDataTime == -1L || firstFrameTime == -1L) {
                    return@reportAndCatchEx
                }
                val reportMap = HashMap<String, String>()
                reportMap["project"] = evvivoLoaderPerformanceReportData.projectName
                // Takes the larger of the two times; for example, showDataTime 850 and
                // firstFrameTime 600 give "850". When the two are equal, firstFrameTime is used.
                reportMap["loadTotalTime"] = if (showDataTime > firstFrameTime) showDataTime.toString() else firstFrameTime.toString()
                reportMap["showDataTime"] = showDataTime.toString()
                reportMap["firstFrameTime"] = firstFrameTime.toString()
                reportMap["engineTime"] =
                    ((loaderEvent["createEngineTime"] as LoaderTimingEvent?)?.totalTime ?: -1L).toString()
                reportMap["downloadTime"] =
                    ((loaderEvent["downloadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: -1L).toString()
                reportMap["jsLoadTime"] =
                    ((loaderEvent["firstLoadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: -1L).toString()
                reportMap["secondJsLoadTime"] =
                    ((loaderEvent["secondLoadBundleTime"] as LoaderTimingEvent?)?.totalTime ?: -1L).toString()
                reportMap["viewCreateTime"] =
                    ((loaderEvent["createViewTime"] as LoaderTimingEvent?)?.totalTime ?: -1L).toString()
                reportMap["jsVersion"] = evvivoLoaderPerformanceReportData.jsVersion
                reportMap["isAssetFile"] = evvivoLoaderPerformanceReportData.isAssetFile.toString()
                ReportServiceProvider.getReportService().reportEvent("karaoke_evvivo_data_speed", reportMap)
            }
        }

        /**
         * 上报下载状态
         * */
        fun evvivoDownloadBundleReport(
            zenroDorBundleInfo: ZenroDorBundleInfo,
            code: Int?,
            httpCode: Int?,
            downloadUrl: String?,
            costTime: Long?,
            extraCostTime: Long?,
        ) {
            // Only the listed fields go into the map; extraCostTime is never read.
            reportAndCatchEx {
                val project = zenroDorBundleInfo.projectName
                LogUtil.i(
                    TAG, "evvivoDownloadBundleReport project = $project, code = $code, " +
                            "httpCode = $httpCode, downloadUrl = $downloadUrl, costTime = $costTime，" +
                            "type = ${zenroDorBundleInfo.localSubType}"
                )
                val map = HashMap<String, String>()
                map["name"] = project
                // code, httpCode and costTime are nullable, and Kotlin's toString on a null value
                // yields the text "null"; a null url is sent as "" instead.
                map["httpCode"] = httpCode.toString()
                map["code"] = code.toString()
                map["url"] = downloadUrl ?: ""
                map["costTime"] = costTime.toString()
                map["type"] = zenroDorBundleInfo.localSubType
                ReportServiceProvider.getReportService().reportEvent("karaoke_evvivo_download", map)
            }
        }

        /**
         * The event is sent only when both projectName and version are non-empty; otherwise only a
         * warning with the bundle's debug string is logged.
         */
        fun evvivoExceptionReport(project: ZenroDorBundleInfo, nativeException: Boolean, e: Exception) {
            reportAndCatchEx {
                val projectName = project.projectName
                val version = project.version
                LogUtil.i(TAG, "reportEvvivoLoadResult projectName = $projectName, version = $version, nativeException = $nativeException")
                // native异常：-10002，js异常：-10001
                if (projectName.isNotEmpty() && version.isNotEmpty())
                    // An exception with no message is reported with an empty exception field.
                    ReportServiceProvider.getReportService().reportEvent("karaoke_evvivo_exception", hashMapOf(
                        "project" to projectName, "version" to version, "exception" to (e.message ?: ""), "errorType" to (if (nativeException) "-10002" else "-10001")
                    ))
                else LogUtil.w(TAG, "evvivo exception error, jsOrNativeError = $nativeException,  ${project.toDebugString()}")
            }
        }

        /**
         * 引擎监控上报
         * */
        fun evvivoMonitorEngineReport(zenroDorBundleInfo: ZenroDorBundleInfo, eventData: MutableMap<String, String>) {
            // This writes directly into the caller's map, so the caller sees the added keys, and
            // any project or jsVersion values already there are replaced.
            reportAndCatchEx {
                eventData["project"] = zenroDorBundleInfo.projectName
                eventData["jsVersion"] = zenroDorBundleInfo.version
                ReportServiceProvider.getReportService().reportEvent("karaoke_monitor_engine", eventData)
            }
        }

        /**
         * This works the same way as evvivoMonitorEngineReport, including changing the caller's
         * map; only the event name differs.
         */
        fun evvivoMonitorLoadReport(zenroDorBundleInfo: ZenroDorBundleInfo, eventData: MutableMap<String, String>) {
            reportAndCatchEx {
                eventData["project"] = zenroDorBundleInfo.projectName
                eventData["jsVersion"] = zenroDorBundleInfo.version
                ReportServiceProvider.getReportService().reportEvent("karaoke_monitor_load", eventData)
            }
        }

        fun reportEvvivoImage(drawable: HippyDrawable?, project: ZenroDorBundleInfo, loadResult: ImageLoadResult) {
            reportAndCatchEx {
                // The load details are logged only in debug mode.
                if (ConfigServiceProvider.getConfigService().isDebug()) {
                    LogUtil.i(TAG, "reportEvvivoImage project name = ${project.projectName}, loadResult = ${loadResult.url} ${loadResult.loadTime} ${loadResult.message} ${loadResult.errorCode}")
                }
                // Success needs both a drawable and errorCode 0; for example, a non-null drawable
                // with errorCode 1 counts as not succeeded.
                val loadSucceeded = drawable != null && loadResult.errorCode == 0
                if (!ConfigServiceProvider.getConfigService().isDebug() && loadSucceeded) {
                    Math.random()
                }
            }
        }
    }
}
