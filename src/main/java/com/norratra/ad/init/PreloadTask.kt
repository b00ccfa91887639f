package com.norratra.ad.init

/**
 * Started at the end of init: when the switch is on, has the host set up its video player now
 * (IThumbPlayerInitProxy), so the first video ad does not wait for it.
 */
class PreloadTask(private val enabled: Boolean) : Runnable {
    override fun run() {
        if (enabled) {
            TmeAdsCore.thumbPlayerProxy?.thumbPlayerInit()
        }
    }
}
