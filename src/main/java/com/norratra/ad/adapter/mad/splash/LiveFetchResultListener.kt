/*
 * Receives the outcome of a live splash fetch for a LiveFetchTask. On success the response goes to
 * the task's adapter through handleLive, which answers the task callback. On failure the task's
 * ActionReport gets a sub-action label, placement, error code, protocol and time elapsed since
 * task.startTime. The report is sent, then the callback gets a SplashResult with no ads.
 */
package com.norratra.ad.adapter.mad.splash

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.n.c.operation.AdLoadCallback
import com.norratra.ad.tmead.core.madmodel.MAdResponse

class LiveFetchResultListener(private val task: LiveFetchTask) : AdLoadCallback {

    override fun onSuccess(response: MAdResponse) {
        Logger2.debug("MADSplashAdapter", "fetchLive 成功")
        task.adapter.handleLive(response, task.callback)
    }

    override fun onFail(exception: AdLoadException, response: MAdResponse?) {
        Logger2.debug("MADSplashAdapter", "fetchLive 失败 : ${exception.errorCode} ${exception.message}")
        // The label combines outcome and request format: code 4001104 selects the NoAd family and
        // any other code the Error family. A PB suffix is added when requestAdByPb is set, or
        // PBZip when requestAdGzip is also set; for example, both flags set with code 4001104 give
        // onlineNoAdPBZip.
        val msg = when (exception.errorCode) {
            4001104 -> {
                when {
                    task.requestAdByPb -> if (task.requestAdGzip) "onlineNoAdPBZip" else "onlineNoAdPB"
                    else -> "onlineNoAd"
                }
            }
            else -> {
                when {
                    task.requestAdByPb -> if (task.requestAdGzip) "onlineErrorPBZip" else "onlineErrorPB"
                    else -> "onlineError"
                }
            }
        }
        task.report.apply {
            subAction = msg
            posId = task.adapter.adnEntry.placementId
            this.code = exception.errorCode.toString()
            this.reqProtocol = exception.reqProtocol
            timeCost = System.currentTimeMillis() - task.startTime
        }
        AdEventReporter.report(task.report)
        val errorCode = exception.errorCode
        // The second SplashResult argument is false only for code 4001104; exception.extraCode is
        // forwarded as disableFeatureSplash.
        task.callback.onReceiveValue(MADBaseSplashAdapter.SplashResult(null, (errorCode != 4001104),
                failCode = errorCode,
                disableFeatureSplash = exception.extraCode))
    }
}
