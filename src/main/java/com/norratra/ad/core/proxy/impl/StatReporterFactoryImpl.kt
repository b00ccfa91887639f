/*
 * Picks a stat reporter by log type, realtime for ERROR and batched for STAT, and is bound as
 * StatReporterFactoryProxy by BaseRegistry.
 */
package com.norratra.ad.core.proxy.impl

import com.norratra.ad.sdk.stat.reporter.BatchStatReporter
import com.norratra.ad.sdk.stat.reporter.RealtimeStatReporter
import com.norratra.ad.statistics.LogType
import com.norratra.ad.statistics.reporter.StatReporter
import com.norratra.ad.stat.proxy.StatReporterFactoryProxy

internal class StatReporterFactoryImpl : StatReporterFactoryProxy {


    /**
     * Each call returns a new reporter instance; nothing is cached here.
     */
    override fun createStatReporter(logType: LogType): StatReporter {
        return when (logType) {
            LogType.ERROR -> {
                RealtimeStatReporter()
            }
            LogType.STAT -> {
                BatchStatReporter()
            }
        }
    }
}
