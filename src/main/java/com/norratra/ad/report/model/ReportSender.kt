package com.norratra.ad.report.model

import com.norratra.ad.ams.exposure.ExposeDeduplicator
import com.norratra.ad.common.log.Logger
import com.norratra.ad.http.NetResponse
import com.norratra.ad.report.mad.api.model.MADReportObj

/**
 * The MAD report sender's bookkeeping: drops an exposure already reported for the ad (same ticket,
 * type and extra; repeatable loose exposures excepted), reads a report answer, logs each send's
 * outcome and time, and keeps failed exposure/reward reports (at most MAX_CACHED) for a later send.
 */
object ReportSender {
    private const val TAG = "MADReportManager"
    private const val MAX_CACHED = 50

    private val deduplicator = ExposeDeduplicator()

    /** Failed reports kept for a later send, oldest first. */
    val cachedReports = ArrayList<MADReportObj>()

    fun checkDuplicate(reportInfo: AdReportInfo, reportObj: MADReportObj): Boolean {
        if (reportInfo.event.action != "expose") return false
        val type = reportInfo.exposeInfo?.type ?: return false
        if (type == ExposeType.REPEATABLE_LOOSE) return false
        val ad = reportInfo.adInfo
        if (ad.report?.ticket.isNullOrEmpty() && ad.respSeq.isNullOrEmpty()) return false
        val duplicate = deduplicator.tryMarkExposed(ad, type, reportInfo.dedupExtra)
        if (duplicate) {
            Logger.warn(TAG, "filter same expose(${type.name}) of ${ad.base?.cl}")
        }
        return duplicate
    }

    /** The answer's HTTP status and message (200: the report was taken). */
    fun parseResponse(response: NetResponse): Pair<Int, String> = Pair(response.code, response.message)

    fun recordResult(code: Int, startTime: Long, extra: String?) {
        val cost = if (startTime > 0L) System.currentTimeMillis() - startTime else -1L
        Logger.debug(TAG, "report result code=$code cost=${cost}ms${if (extra != null) " $extra" else ""}")
    }

    fun cacheReport(reportObj: MADReportObj) {
        synchronized(cachedReports) {
            if (cachedReports.size >= MAX_CACHED) cachedReports.removeAt(0)
            cachedReports.add(reportObj)
        }
    }
}
