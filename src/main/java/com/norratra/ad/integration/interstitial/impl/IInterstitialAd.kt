package com.norratra.ad.integration.interstitial.impl

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.interstitial.TMEInterstitialAdConfig
import com.norratra.ad.integration.interstitial.TMEInterstitialAdListener
import com.norratra.ad.integration.nativead.TMENativeAdEventListener

/**
 * An interstitial ad of a position, shown in the host's container: the host's facade
 * (TMEInterstitialAd) and its implementation share it.
 */
abstract class IInterstitialAd(
    val context: Context,
    val slotId: String,
    val container: ViewGroup,
    val listener: TMEInterstitialAdListener
) {
    abstract fun setCustomConfig(config: TMEInterstitialAdConfig)

    abstract fun feedbackClose()

    abstract fun loadAd(
        loadAdParams: LoadAdParams?,
        adEventListener: TMENativeAdEventListener?,
        adVideoListener: TMEVideoListener?
    )

    abstract fun release()
}
