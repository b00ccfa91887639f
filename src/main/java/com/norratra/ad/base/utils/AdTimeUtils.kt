package com.norratra.ad.base.utils

object AdTimeUtils {
    /**
     * The current time, ms since the epoch.
     */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /**
     * Whether the local clock can be trusted for show intervals: the wall clock lies after the
     * time since boot, i.e. it has been set (it is not near 1970).
     */
    @JvmStatic
    fun isLocalElapsedRealtimeValid(): Boolean =
        System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime() > 0

    /**
     * Whether the two times (ms) fall on the same calendar day in the device's time zone.
     */
    @JvmStatic
    fun isSameDayOfMillis(first: Long, second: Long): Boolean {
        val a = java.util.Calendar.getInstance().apply { timeInMillis = first }
        val b = java.util.Calendar.getInstance().apply { timeInMillis = second }
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR) &&
            a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR)
    }
}
