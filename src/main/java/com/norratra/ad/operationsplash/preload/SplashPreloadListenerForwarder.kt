/*
 * Logs preload failures and successes on the calling thread, then hands each callback to
 * ViewUtils.runOnMainThread for the listener. onCached and onLoadSuccessExtra are forwarded
 * without logging, and a null listener leaves only the log calls in effect.
 */
package com.norratra.ad.operationsplash.preload

import com.norratra.ad.log.AdLoggers
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener

/**
 * Logs preload results for [placementId] and forwards them to [listener] on the UI thread.
 */
class SplashPreloadListenerForwarder(
    val listener: TMEOperSplashADPreloadListener?,
    val placementId: String
) : TMEOperSplashADPreloadListener {

    override fun onCached(count: Int) {
        ViewUtils.runOnMainThread {
            listener?.onCached(count)
        }
    }

    override fun onError(error: AdError) {
        // The log entry is written before the callback is handed off, so it does not depend on
        // when the main-thread block runs.
        AdLoggers.splashLogger.logPreloadFail(placementId, error.toString())
        ViewUtils.runOnMainThread {
            listener?.onError(error)
        }
    }

    override fun onLoadSuccess(adType: String) {
        AdLoggers.splashLogger.logPreloadSuccess(placementId)
        ViewUtils.runOnMainThread {
            listener?.onLoadSuccess(adType)
        }
    }

    override fun onLoadSuccessExtra(customParam: Map<String, Any>) {
        ViewUtils.runOnMainThread {
            listener?.onLoadSuccessExtra(customParam)
        }
    }
}
