package com.norratra.ad.integration.splash

import com.norratra.ad.init.AdEventListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

/**
 * Passes only load success and errors on to the preload listener; clicks, exposure and other
 * events are dropped.
 */
internal class PreloaderListenerAdapter(val preloadListener: TMESplashADPreloadListener?) :
    AdEventListener() {
    override fun onAdLoad(event: AdEvent) {
        preloadListener?.onLoadSuccess()
    }

    override fun onAdClick() {}
    override fun onAdExposed() {}
    override fun onAdError(error: AdError) {
        preloadListener?.onError(error)
    }

    override fun onEvent(event: AdEvent) {}
}
