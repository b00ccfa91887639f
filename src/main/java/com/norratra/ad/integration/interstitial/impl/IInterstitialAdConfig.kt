package com.norratra.ad.integration.interstitial.impl

/**
 * The settings of an interstitial ad (the host's custom config, the ad's server extras, the
 * defaults; InterstitialAdConfigWrapper takes each from the first that has it): null where a
 * config has no value.
 */
interface IInterstitialAdConfig {
    /** Which config this is, for the log. */
    val configTag: String
        get() = ""
    val timeDownSecond: Int?
    val isAutoClose: Boolean?
    val isLoopVideo: Boolean?
    val isShowEndCard: Boolean?
    val isShowTimeDown: Boolean?
    val btnText: String?
    val btnColor: String?
    val btnTextColor: String?
    val landSpanBgColor: String?
}
