package com.norratra.ad.sdk.stat.reporter

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.stat.StatEventMessage
import com.norratra.ad.statistics.reporter.StatReporter

/**
 * Queues events and sends those queued in one batch on the IO pool. The data collector is an
 * outside service, so a batch goes to the SDK log.
 */
internal class BatchStatReporter : StatReporter {

    private val queue = ArrayList<StatEventMessage>()

    override fun report(message: StatEventMessage) {
        val first = synchronized(queue) {
            queue.add(message)
            queue.size == 1
        }
        // One flush is pending while the queue holds events.
        if (first) {
            ViewUtils.post(::flush)
        }
    }

    private fun flush() {
        val batch = synchronized(queue) {
            ArrayList(queue).also { queue.clear() }
        }
        Logger2.info("StatReporter", "report ${batch.size}: ${batch.joinToString { it.event.toString() }}")
    }
}
