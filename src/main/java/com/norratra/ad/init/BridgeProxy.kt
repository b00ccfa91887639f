package com.norratra.ad.init

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.report.BaseReport

/**
 * The init cost report: ms from init start to the device info, the log proxy, the threads and the
 * end, and whether a log observer (proxy) is set.
 */
class BridgeProxy(
    private val deviceInfoTime: Long,
    private val logProxyTime: Long,
    private val threadTime: Long,
    private val endTime: Long,
    private val hasObserver: String,
    private val extra: Long
) : BaseReport() {

    override fun getAttaId(): String = PerformanceInfo.ATTA_ID

    override fun createReportMap(): Map<String, Any?> = linkedMapOf(
        "action" to "sdkInit",
        "actionTime" to actionTime,
        "os" to device.os,
        "appName" to device.appName,
        "appVer" to device.appVersion,
        "sdkVer" to device.sdkVersion,
        "deviceInfoTime" to deviceInfoTime,
        "logProxyTime" to logProxyTime,
        "threadTime" to threadTime,
        "costTime" to endTime,
        "hasObserver" to hasObserver,
        "ext" to extra
    )
}
