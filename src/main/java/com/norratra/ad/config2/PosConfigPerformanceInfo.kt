/*
 * Builds a posConfig performance record on each call: result 1 on success and 0 otherwise,
 * sub-action "1" on a hit and "-1" otherwise.
 */
package com.norratra.ad.config2

import com.norratra.ad.base.performance.PerformanceInfo

class PosConfigPerformanceInfo(
    val success: Boolean,
    val posId: String?,
    val costTime: Long,
    val subActionHit: Boolean
) : () -> PerformanceInfo {

    override fun invoke(): PerformanceInfo {
        return PerformanceInfo("posConfig").setResult(if (success) 1 else 0).setPosId(posId).setCostTime(costTime).setSubAction(if (subActionHit) "1" else "-1")
    }
}
