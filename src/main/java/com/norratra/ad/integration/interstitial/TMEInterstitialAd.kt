/*
 * Interstitial ad component that extends IInterstitialAd yet forwards every override to a separate
 * InterstitialAdImpl built from the same constructor arguments. Callers load, configure, close
 * through feedback and release through this class, while impl does the actual work.
 */
package com.norratra.ad.integration.interstitial

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.interstitial.impl.IInterstitialAd
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.interstitial.impl.InterstitialAdImpl
import com.norratra.ad.webdownload.wrapper.VideoListenerWrapper

/**
 *插屏广告组件。
 */
public class TMEInterstitialAd(
    context: Context,
    slotId: String,
    container: ViewGroup,
    listener: TMEInterstitialAdListener
) : IInterstitialAd(context, slotId, container, listener) {
    /**
     * Created once at construction. Because it is a public mutable var and every call goes through
     * a safe call, assigning null turns all four overrides into silent no-ops.
     */
    @JvmField
    public var impl: IInterstitialAd? =
        InterstitialAdImpl(context, slotId, container, listener)

    public override fun feedbackClose() {
        impl?.feedbackClose()
    }

    public override fun loadAd(
        loadAdParams: LoadAdParams?,
        adEventListener: TMENativeAdEventListener?,
        adVideoListener: TMEVideoListener?
    ) {
        // The caller's video listener is wrapped in a VideoListenerWrapper before forwarding. A
        // null listener is still wrapped, so impl always gets a non-null wrapper.
        impl?.loadAd(
            loadAdParams,
            adEventListener, VideoListenerWrapper(adVideoListener)
        )
    }

    public override fun release() {
        impl?.release()
    }

    public override fun setCustomConfig(config: TMEInterstitialAdConfig) {
        impl?.setCustomConfig(config)
    }
}
