package com.norratra.ad.executor

import com.norratra.ad.base.performance.PerformanceInfo

/**
 * Performance reports of SafeJob: a job that threw, and a job dropped before it ran (recycled).
 */
class RunErrorReport(private val error: Throwable) : () -> Any {
    override fun invoke(): Any = PerformanceInfo("safeJob").setSubAction("runError")
        .setErrorMsg(error.toString())
}

class CallErrorReport(private val error: Throwable) : () -> Any {
    override fun invoke(): Any = PerformanceInfo("safeJob").setSubAction("callError")
        .setErrorMsg(error.toString())
}

object RunRecycledReport : () -> Any {
    override fun invoke(): Any = PerformanceInfo("safeJob").setSubAction("runRecycled")
}

object CallRecycledReport : () -> Any {
    override fun invoke(): Any = PerformanceInfo("safeJob").setSubAction("callRecycled")
}
