package com.norratra.ad.support.record

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.common.storage.KeyValueStore

/**
 * When splashes were last shown and fetched: the last show in this run, and the stored times
 * ("lastColdSplashShowTime", the last fetch and today's fetch count).
 */
object SplashTimeRecorder {

    @Volatile
    var lastSplashShowTime: Long = 0L

    val store = KeyValueStore("tme_splash_time_record")

    /** A splash fetch started: stores its time and counts it for today. */
    fun recordFetch() {
        val now = AdTimeUtils.getCurrentTime()
        val last = store.getLong("lastSplashFetchTime", 0L)
        val count = if (AdTimeUtils.isSameDayOfMillis(last, now)) store.getInt("splashFetchTimesToday", 0) + 1 else 1
        store.putLong("lastSplashFetchTime", now)
        store.putInt("splashFetchTimesToday", count)
    }
}
