package com.norratra.ad.common.performance

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.env.report.BaseReport
import java.util.concurrent.ConcurrentHashMap

/**
 * Performance reports of the SDK. A report is given as a factory, so that it is only built when
 * it is sent; the built report goes to the report front (AdEventReporter). Action begin marks
 * keep the start time of an action.
 */
object PerformanceReporter {

    private val actionBegins = ConcurrentHashMap<Any, Long>()

    @JvmStatic
    fun report(factory: () -> Any?) {
        val report = try {
            factory()
        } catch (e: Throwable) {
            null
        }
        if (report is BaseReport) {
            AdEventReporter.instance.report(report)
        }
    }

    /**
     * The report of one ad play (playSeq, null when none): the built report is logged under the
     * play's sequence and sent. factory is a function building the report, or the report itself.
     */
    @JvmStatic
    fun report(playSeq: String?, factory: Any?) {
        report {
            @Suppress("UNCHECKED_CAST")
            val report = if (factory is Function0<*>) (factory as () -> Any?)() else factory
            if (report is PerformanceInfo) {
                Logger.info("PerformanceReporter", "playSeq:$playSeq, ${report.getActionInfo()}")
            }
            report
        }
    }

    @JvmStatic
    fun reportError(factory: () -> Any?) {
        report(factory)
    }

    @JvmStatic
    fun markActionBegin(action: Any) {
        actionBegins[action] = System.currentTimeMillis()
    }
}
