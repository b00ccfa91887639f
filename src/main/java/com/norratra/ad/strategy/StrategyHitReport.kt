package com.norratra.ad.strategy

import com.norratra.ad.base.performance.PerformanceInfo

/**
 * Reported for each load: whether the position had a strategy config (result 1) or not (0).
 */
class StrategyHitReport(private val hit: Boolean, private val slotId: String) : () -> Any {
    override fun invoke(): Any = PerformanceInfo("strategyHit").setPosId(slotId).setResult(if (hit) 1 else 0)
}
