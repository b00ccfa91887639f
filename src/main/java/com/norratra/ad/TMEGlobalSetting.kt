package com.norratra.ad

import android.content.Context

/**
 * The host's global settings of the TME splash: its own landing page for an ad's web address
 * (read by the TME splash adapter at each fetch).
 */
object TMEGlobalSetting {

    @JvmField
    var mListener: Listener? = null

    interface Listener {
        /** Opens [url] in the host's own page; true when the host took it. */
        fun jumpToCustomLandingPage(context: Context, url: String, extra: String): Boolean
    }
}
