package com.norratra.ad.base.utils

object AdTimeUtils {
    /**
     * The current time, ms since the epoch.
     */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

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
