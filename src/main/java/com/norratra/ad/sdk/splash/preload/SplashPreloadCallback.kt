/*
 * Receives a preload request's answer as a SplashAdRequestCallback.Listener. On success it stores
 * the ad under the position, reports preload_success and tells the host. On failure it reports
 * preload_fail with the error text and passes the error on.
 */
package com.norratra.ad.sdk.splash.preload

import com.norratra.ad.external.splash.SplashAdPreloadListener
import com.norratra.ad.internal.splash.bean.SplashAdBean
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.sdk.splash.data.AdReporter
import com.norratra.ad.sdk.splash.data.SplashAdStore
import com.norratra.ad.sdk.splash.loader.SplashAdRequestCallback

/** A preload's answer: the ad is kept for the position's next splash, and the host hears the end. */
class SplashPreloadCallback(
    private val preloader: SplashAdPreloaderCore,
    private val listener: SplashAdPreloadListener
) : SplashAdRequestCallback.Listener {

    override fun onAdLoaded(ad: SplashAdBean) {
        // Stored before the host hears success, so a fetchAd for this posId right after can find
        // it while it is in its time.
        SplashAdStore.getInstance().savePreloadAd(preloader.posId, ad)
        AdReporter.instance.reportEvent("preload_success", preloader.posId, ad, preloader.loadAdParams)
        listener.onLoadSuccess()
    }

    override fun onAdFailed(error: AdError) {
        AdReporter.instance.reportEvent("preload_fail", preloader.posId, null, preloader.loadAdParams, error.toString())
        listener.onLoadError(error)
    }
}
