/*
 * Forwards load success and load errors from the base ad listener to an optional preload listener.
 * Clicks, exposures and other events are ignored, and with a null listener nothing is forwarded.
 */
package com.norratra.ad.integration.splash

import com.norratra.ad.BaseAdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

internal class PreloaderListenerAdapter(val preloadListener: TMESplashADPreloadListener?) :
    BaseAdListener() {
    override fun onAdLoaded(event: AdEvent) {
        preloadListener?.onLoadSuccess()
    }

    override fun onAdClicked() {}
    override fun onAdExposed() {}
    override fun onAdError(error: AdError) {
        preloadListener?.onError(error)
    }

    override fun onAdEvent(event: AdEvent) {}
}
