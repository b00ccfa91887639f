/*
 * Wraps an optional TMEOperSplashAdListener and passes every callback through unchanged. For
 * exposure, present, fetch, no-ad and coded click, it first writes a log entry tagged with
 * placementId through AdLoggers.splashLogger or Logger2. Logging always runs before forwarding, so
 * the entry is written even when the downstream listener throws. A null listener turns each method
 * into a log-only call or a no-op.
 */
package com.norratra.ad.operationsplash.listener

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.log.Logger2
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import org.json.JSONObject

/**
 * Forwards operation splash callbacks to [listener] and writes core log entries for [placementId].
 */
class SplashAdListenerForwarder(
    val listener: TMEOperSplashAdListener?,
    val placementId: String
) : TMEOperSplashAdListener {

    override fun onADClicked() {
        listener?.onADClicked()
    }

    override fun onADDismissed() {
        listener?.onADDismissed()
    }

    override fun onADExposure() {
        AdLoggers.splashLogger.logExpose(placementId)
        listener?.onADExposure()
    }

    override fun onADFetchWithResult(order: SplashOrder?) {
        listener?.onADFetchWithResult(order)
    }

    override fun onADPresent() {
        AdLoggers.splashLogger.logShowSuccess(placementId)
        listener?.onADPresent()
    }

    override fun onADSkip() {
        listener?.onADSkip()
    }

    override fun onADTick(time: Long) {
        listener?.onADTick(time)
    }

    override fun onNoAD(error: AdError) {
        val coreLogger = AdLoggers.splashLogger
        val description = error.toString()
        // The tag is concatenated without a separator, so tag "T", placement "p1" and an error
        // printing "E" give "TPick-p1-Fail-E".
        Logger2.error("CoreLogger", coreLogger.getLogTag() + "Pick-" + placementId + "-Fail-" + description)
        listener?.onNoAD(error)
    }

    override fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) {
        val coreLogger = AdLoggers.splashLogger
        Logger2.info("CoreLogger", coreLogger.getLogTag() + "Pick-" + placementId + "-Success")
        listener?.onADFetch(tmeSplashAdAsset)
    }

    override fun onADClicked(i: Int) {
        val coreLogger = AdLoggers.splashLogger
        // Any nonzero value, negatives included, is logged as a successful click through logClick.
        if (i != 0) {
            coreLogger.logClick(placementId)
        } else {
            // a zero result counts as both a failed click and a failed jump
            val description = "unknown:" + i
            Logger2.error("CoreLogger", coreLogger.getLogTag() + "Click-" + placementId + "-Fail-" + description)
            Logger2.error("CoreLogger", coreLogger.getLogTag() + "Jump-" + placementId + "-Fail-" + description)
        }
        // The listener receives the same i in both branches, so it must tell success from failure
        // itself.
        listener?.onADClicked(i)
    }

    override fun onFetchOperateDone(contentType: String, i: Int) {
        listener?.onFetchOperateDone(contentType, i)
    }

    override fun onReward(data: JSONObject?, rewardCallback: ValueCallback<Boolean>) {
        listener?.onReward(data, rewardCallback)
    }
}
