package com.norratra.ad.integration.interstitial

import com.norratra.ad.integration.interstitial.impl.IInterstitialAdConfig

/**
 * The host's own settings of an interstitial ad (setCustomConfig): they win over the ad's server
 * extras and the defaults; the size (px) is used when both sides are positive. Unset values are null.
 */
open class TMEInterstitialAdConfig : IInterstitialAdConfig {
    override val configTag: String
        get() = "custom"
    override var timeDownSecond: Int? = null
    override var isAutoClose: Boolean? = null
    override var isLoopVideo: Boolean? = null
    override var isShowEndCard: Boolean? = null
    override var isShowTimeDown: Boolean? = null
    override var btnText: String? = null
    override var btnColor: String? = null
    override var btnTextColor: String? = null
    override var landSpanBgColor: String? = null
    var width: Int? = null
    var height: Int? = null
}
