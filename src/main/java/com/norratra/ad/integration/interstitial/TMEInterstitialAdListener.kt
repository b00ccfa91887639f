package com.norratra.ad.integration.interstitial

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * The host's side of an interstitial ad: it loaded (its asset), it is drawn (its size in px), it
 * failed, or it is to close (a click, the countdown's end).
 */
interface TMEInterstitialAdListener {
    fun onAdLoad(adAsset: TMENativeAdAsset)

    fun onViewRenderSuccess(width: Int, height: Int)

    fun onAdError(errorMsg: String)

    fun doClose()
}
