package com.lordaren.modular.common.base.util

import android.os.SystemClock

/**
 * Lets one click through per interval: isAllowed is true for the first click and then only once
 * intervalMs have passed since the last click it let through.
 */
class ClickThrottle(private val intervalMs: Long) {

    private var lastAllowedAt: Long = -1L

    fun isAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastAllowedAt >= 0 && now - lastAllowedAt < intervalMs) {
            return false
        }
        lastAllowedAt = now
        return true
    }
}
