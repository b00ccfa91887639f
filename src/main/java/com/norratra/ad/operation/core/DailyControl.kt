package com.norratra.ad.operation.core

import com.norratra.ad.operation.splash.OperationSplashRecord

/**
 * A splash position's counts of the day for its ad request: the time of the request
 * (updateTime), the splashes shown today, and the fill rate (shown / requested today). No price of
 * a shown ad is recorded on this path, so the ecpm sent is 0.
 */
class DailyControl(val posId: String?) {
    private val record = OperationSplashRecord()
    private var time: Long = 0L

    fun updateTime(time: Long) {
        this.time = time
    }

    fun getTimeInfo(): Long = time

    fun getAdShowCount(): Int = record.getShowCount()

    /** Shown / requested today; 0 before the first request of the day. */
    fun getFillRate(): Float {
        val requests = record.getReqTimesInDay()
        return if (requests <= 0) 0f else record.getShowCount().toFloat() / requests
    }

    fun getEcpm(): Long = 0L
}
