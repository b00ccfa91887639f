package com.norratra.ad.support.stat

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the public splash fetches of each position in this run of the app.
 */
class SplashFetchRecorder private constructor() {

    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun record(posId: String) {
        counts.getOrPut(posId) { AtomicInteger() }.incrementAndGet()
    }

    fun getCount(posId: String): Int = counts[posId]?.get() ?: 0

    companion object {
        private val recorder by lazy { SplashFetchRecorder() }
        fun getInstance(): SplashFetchRecorder = recorder
    }
}
