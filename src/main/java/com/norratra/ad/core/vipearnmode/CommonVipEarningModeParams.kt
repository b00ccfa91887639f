package com.norratra.ad.core.vipearnmode

import android.webkit.ValueCallback

/**
 * A request about the user's "VIP by watching ads" settings: who (userId, cookie), from where
 * (requestSource, popupSource), the settings to write (adMainConfig, doNotDisturb), and where the
 * server's answer goes ("" when the request failed).
 */
class CommonVipEarningModeParams(
    val userId: String,
    val cookie: String = "",
    val requestSource: String = "",
    val popupSource: String = "",
    val adMainConfig: Int = 0,
    val doNotDisturb: Int = 0,
    val callback: ValueCallback<String>? = null
)
