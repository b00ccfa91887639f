package com.norratra.ad.operation.splash

import com.norratra.ad.operation.config.OperationSplashConfig

/**
 * Whether a cached operation splash of a priority may still be shown at the position today: its
 * priority's maximum shows (p0SplashMaxShow / otherSplashMaxShow of the position's config; 0 sets
 * no limit) must not be reached by the shows the splash record counted today.
 */
class PriorityFilter(posId: String) {

    private val config = OperationSplashConfig(posId)
    private val record = OperationSplashRecord()

    fun isAllowed(priority: PriorityType): Boolean {
        val max = if (priority == PriorityType.PO) config.p0SplashMaxShow else config.otherSplashMaxShow
        return max <= 0 || record.getShowCount(priority) < max
    }
}
