package com.norratra.ad.statistics.reporter

import com.norratra.ad.sdk.stat.StatEventMessage

/**
 * Sends the stat collector's events (StatManager) to the data collector.
 */
internal interface StatReporter {
    fun report(message: StatEventMessage)
}
