package com.norratra.ad.integration.operationsplash.preload

import com.norratra.ad.operation.external.AdError

/**
 * The host's listener of a splash ad preload (TMEOperationSplashPreloader): loaded (with the ad
 * type and the extra values passed back), the number of ads cached, or the error.
 */
interface TMEOperSplashADPreloadListener {
    fun onLoadSuccess(adType: String) {}

    fun onLoadSuccessExtra(customParam: Map<String, Any>) {}

    fun onCached(count: Int) {}

    fun onError(error: AdError) {}
}
