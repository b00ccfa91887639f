package com.norratra.ad.sdk.stat.reporter

import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.stat.StatEventMessage
import com.norratra.ad.statistics.reporter.StatReporter

/**
 * Sends each event at once. The data collector is an outside service, so an event goes to the SDK
 * log.
 */
internal class RealtimeStatReporter : StatReporter {
    override fun report(message: StatEventMessage) {
        Logger2.info("StatReporter", "report ${message.event}")
    }
}
