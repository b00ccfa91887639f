/*
 * Checks whether the remaining JVM heap headroom has fallen below a threshold configured for an ad
 * position. Whenever a positive threshold is configured and headroom is positive, an
 * "oom_overflow" performance event is reported with the headroom.
 */
package com.norratra.ad.util

import com.norratra.ad.log.Logger2
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean

object MemoryUtils {

    fun isJvmLowMemory(posId: String): Boolean {
        val bean: PosConfigBean? = PosConfigManager.getPosConfig(posId)
        // A missing config or missing threshold gives 0, which disables the check, so the method
        // returns false.
        val thresholdMb = bean?.oomThreshold ?: 0L
        val unit: Long = 1024
        // threshold is configured in MB
        val threshold = thresholdMb * unit * unit
        val runtime = Runtime.getRuntime()
        val freeMemory = runtime.freeMemory()
        // Headroom is max heap minus used heap; for example, max 512 MB, total 256 MB and free 56
        // MB give 200 MB used and 312 MB available.
        val availableMem = runtime.maxMemory() - (runtime.totalMemory() - freeMemory)
        Logger2.info("MemoryUtils", "currentAvailableMemSize is $availableMem")
        if (availableMem > 0L && threshold > 0L) {
            Logger2.info("MemoryUtils", "JvmLowMemoryState : ${availableMem < threshold}, threshold: $threshold")
            // Reported on every active check, whether or not memory is actually low.
            PerformanceReporter.report {
                val info = PerformanceInfo("oom_overflow")
                info.setErrorMsg("{\"freeMemory\": $availableMem}")
                info
            }
            return availableMem < threshold
        }
        return false
    }
}
