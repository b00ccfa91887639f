package com.norratra.ad.util

/**
 * Told when the host app goes to the background or comes back to the foreground.
 */
interface AppForegroundListener {
    fun onForeGround()
    fun onBackGround()
}
