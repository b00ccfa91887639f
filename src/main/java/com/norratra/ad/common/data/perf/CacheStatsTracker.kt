package com.norratra.ad.common.data.perf

import com.norratra.ad.base.performance.PerformanceInfo

/**
 * Takes a frame-rate session's result (the average frames per second, 0.0 when none was measured)
 * into the performance info that the session's provider (FpsInfoProvider) hands to its reporter.
 */
class CacheStatsTracker(private val info: PerformanceInfo) : (Double) -> Unit {
    override fun invoke(fps: Double) {
        info.setFps(fps)
    }
}
