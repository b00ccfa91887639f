package com.norratra.ad.statistics

import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.sdk.stat.StatEventMessage
import com.norratra.ad.stat.proxy.StatReporterFactoryProxy

/**
 * The SDK's stat collector: hands its events to the reporter of stat logs that the registered
 * StatReporterFactoryProxy makes.
 */
class StatManager private constructor() {

    private val statReporter by lazy {
        ProxyRegistry.instance.get(StatReporterFactoryProxy::class.java).createStatReporter(LogType.STAT)
    }

    internal fun report(message: StatEventMessage) {
        statReporter.report(message)
    }

    companion object {
        private val instance = StatManager()

        @JvmStatic
        fun getInstance(): StatManager = instance
    }
}
