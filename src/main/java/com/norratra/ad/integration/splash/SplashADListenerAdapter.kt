package com.norratra.ad.integration.splash

import com.norratra.ad.BaseAdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.splash.impl.SplashAdAssetImpl
import com.norratra.ad.operation.external.AdError

internal class SplashADListenerAdapter(val adListener: TMESplashAdListener?) : BaseAdListener() {
    override fun onAdClicked() {
        adListener?.onADClicked()
    }

    /**
     * A load error is reported to the listener as no ad.
     */
    override fun onAdError(error: AdError) {
        adListener?.onNoAD(error)
    }

    override fun onAdExposed() {
        adListener?.onADExposure()
    }

    /**
     * The asset is the one the adapter's load put in the event (an empty one when it gave none),
     * with the network the params name.
     */
    override fun onAdLoaded(event: AdEvent) {
        val asset = event.params.get<SplashAdAssetImpl>("splash_ad_asset") ?: SplashAdAssetImpl()
        asset.setAdPlatform(event.params.getString("platform"))
        adListener?.onADFetch(asset)
    }

    /**
     * Codes follow SplashAdEventType. Unknown codes are ignored, and nothing is sent when the
     * listener is null.
     */
    override fun onAdEvent(event: AdEvent) {
        adListener ?: return
        when (event.type) {
            SplashAdEventType.EVENT_TYPE_AD_DISMISSED -> adListener.onADDismissed()
            SplashAdEventType.EVENT_TYPE_AD_PRESENT -> adListener.onADPresent()
            // A missing or non-Long tick value is sent as 0.
            SplashAdEventType.EVENT_TYPE_AD_TICK -> adListener.onADTick(
                (event.params.map["splash_tick"] as? Long) ?: 0L
            )
            SplashAdEventType.EVENT_TYPE_AD_SKIP -> adListener.onADSkip()
        }
    }
}
