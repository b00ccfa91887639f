package com.norratra.ad.operationsplash.preload

import com.norratra.ad.log.AdLoggers
import com.norratra.ad.common.ui.util.ViewUtils
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener

/**
 * Logs preload results for [placementId] and forwards them to [listener] on the UI thread.
 */
class SplashPreloadListenerForwarder(
    val listener: TMEOperSplashADPreloadListener?,
    val placementId: String
) : TMEOperSplashADPreloadListener {

    /**
     * Cache counts and extra parameters are forwarded without a log entry.
     */
    override fun onCached(count: Int) {
        ViewUtils.runOnUiThread {
            listener?.onCached(count)
        }
    }

    override fun onError(error: AdError) {
        // Logging runs on the calling thread; only the listener call is posted, so the log entry
        // is written first.
        AdLoggers.coreLogger.logPreloadFail(placementId, error.toString())
        ViewUtils.runOnUiThread {
            listener?.onError(error)
        }
    }

    override fun onLoadSuccess(adType: String) {
        AdLoggers.coreLogger.logPreloadSuccess(placementId)
        ViewUtils.runOnUiThread {
            listener?.onLoadSuccess(adType)
        }
    }

    override fun onLoadSuccessExtra(customParam: Map<String, Any>) {
        ViewUtils.runOnUiThread {
            listener?.onLoadSuccessExtra(customParam)
        }
    }
}
