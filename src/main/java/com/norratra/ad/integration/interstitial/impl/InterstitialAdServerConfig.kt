/*
 * Reads interstitial settings from the ad asset's extras. Each flag is true only when its extra
 * equals 1, and null when the extra is absent, which lets the wrapper fall through to the next
 * source. The countdown seconds are used only when the extra is an Int. The button text comes from
 * the asset itself, while the three color settings always return null.
 */
package com.norratra.ad.integration.interstitial.impl

import com.norratra.ad.integration.nativead.TMENativeAdAsset

public class InterstitialAdServerConfig(adAsset: TMENativeAdAsset) :
    IInterstitialAdConfig {
    override val configTag: String
        get() = "server"
    private val adAsset: TMENativeAdAsset = adAsset

    override val timeDownSecond: Int?
        get() {
            val interstitialTimeDown = adAsset.getExtra("interstitialTimeDownSecond")
            if (interstitialTimeDown != null && interstitialTimeDown is Int) {
                return interstitialTimeDown
            }
            return null
        }

    override val isAutoClose: Boolean?
        get() {
            val autoClose = adAsset.getExtra("interstitialAutoClose")
            if (autoClose != null) {
                // Any other present value, such as 0 or the String "1", gives false rather than
                // null, so it still overrides the default.
                return autoClose == 1
            }
            return null
        }

    override val isLoopVideo: Boolean?
        get() {
            val videoLooping = adAsset.getExtra("videoLooping")
            if (videoLooping != null) {
                return videoLooping == 1
            }
            return null
        }

    override val isShowEndCard: Boolean?
        get() {
            val needEndcard = adAsset.getExtra("needEndcard")
            if (needEndcard != null) {
                return needEndcard == 1
            }
            return null
        }

    override val isShowTimeDown: Boolean?
        get() {
            val showTime = adAsset.getExtra("interstitialShowTimeDown")
            if (showTime != null) {
                return showTime == 1
            }
            return null
        }

    override val btnText: String?
        get() = adAsset.buttonText

    override val btnColor: String?
        get() = null

    override val btnTextColor: String?
        get() = null

    override val landSpanBgColor: String?
        get() = null
}
