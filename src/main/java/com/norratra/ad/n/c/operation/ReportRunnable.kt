package com.norratra.ad.n.c.operation

import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import org.json.JSONObject

/**
 * Reports one splash ad load: its position, whether the answer held no ad, the protocol it went
 * over ("json", "pb" or "pbGzip"), the answer's length and the request's cost steps (ms from the
 * request's start).
 */
class ReportRunnable(
    private val loader: OperationAdLoader,
    private val requestCost: Map<String, Any>,
    private val emptyAnswer: Boolean,
    private val protocol: String,
    private val posId: String,
    private val contentLength: Long?
) : Runnable {

    override fun run() {
        val report = ActionReport("splashLoad")
        report.subAction = if (emptyAnswer) "loadEmpty" else "loadResult"
        report.posId = posId
        report.uin = loader.uin
        report.reqSeq = loader.startTime.toString()
        report.timeCost = requestCost["reqCostParseRespSplash"] as? Long
        val ext = JSONObject()
        requestCost.forEach { (key, value) -> ext.put(key, value) }
        ext.put("protocol", protocol)
        ext.put("contentLength", contentLength ?: 0L)
        report.ext = ext.toString()
        AdEventReporter.report(report)
    }
}
