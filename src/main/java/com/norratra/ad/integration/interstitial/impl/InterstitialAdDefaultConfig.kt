/*
 * Fallback interstitial settings that return a constant for every property, so the wrapper always
 * finds a value: a 5-second countdown that stays hidden, and auto close, video looping and end
 * card all switched off.
 */
package com.norratra.ad.integration.interstitial.impl

public class InterstitialAdDefaultConfig : IInterstitialAdConfig {
    override val configTag: String
        get() = "default"

    override val timeDownSecond: Int
        get() = 5

    override val isAutoClose: Boolean
        get() = false

    override val isLoopVideo: Boolean
        get() = false

    override val isShowEndCard: Boolean
        get() = false

    override val isShowTimeDown: Boolean
        get() = false

    override val btnText: String
        get() = "立即查看"

    override val btnColor: String
        get() = "#22D59C"

    override val btnTextColor: String
        get() = "#FFFFFF"

    override val landSpanBgColor: String
        get() = "#FFFFFF"
}
