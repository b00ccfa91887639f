package com.norratra.ad.base.utils

object AdTimeUtils {
    /**
     * The current time, ms since the epoch.
     */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
