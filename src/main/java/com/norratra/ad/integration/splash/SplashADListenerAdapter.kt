package com.norratra.ad.integration.splash

import com.norratra.ad.init.AdEventListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.e.AdEventExtra
import com.norratra.ad.operation.external.AdError

internal class SplashADListenerAdapter(val adListener: TMESplashAdListener?) : AdEventListener() {
    override fun onAdClick() {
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

    override fun onAdLoad(event: AdEvent) {
        adListener?.onADFetch()
    }

    /**
     * Codes follow SplashAdEventType. Unknown codes are ignored, and nothing is sent when the
     * listener is null.
     */
    override fun onEvent(event: AdEvent) {
        adListener ?: return
        when (event.event) {
            SplashAdEventType.EVENT_TYPE_AD_DISMISSED -> adListener.onADDismissed()
            SplashAdEventType.EVENT_TYPE_AD_PRESENT -> adListener.onADPresent()
            // The extra must be an AdEventExtra or the cast throws. A missing or non-Long tick
            // value is sent as 0.
            SplashAdEventType.EVENT_TYPE_AD_TICK -> adListener.onADTick(
                ((event.extra as AdEventExtra).map["splash_tick"] as? Long) ?: 0L
            )
            SplashAdEventType.EVENT_TYPE_AD_SKIP -> adListener.onADSkip()
        }
    }
}
