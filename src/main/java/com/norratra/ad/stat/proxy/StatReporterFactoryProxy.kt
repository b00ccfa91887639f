package com.norratra.ad.stat.proxy

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.common.proxy.ProxyImpl
import com.norratra.ad.statistics.LogType
import com.norratra.ad.statistics.reporter.StatReporter

/**
 * Makes the stat collector's reporter for a kind of log.
 */
@ProxyImpl(impl = "com.norratra.ad.core.proxy.impl.StatReporterFactoryImpl")
internal interface StatReporterFactoryProxy : Proxiable {
    fun createStatReporter(logType: LogType): StatReporter
}
