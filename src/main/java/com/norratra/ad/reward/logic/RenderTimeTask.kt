package com.norratra.ad.reward.logic

import com.norratra.ad.base.performance.PerformanceInfo

/**
 * The reward page's render time report (ms from the page's creation to its first focus), built
 * when PerformanceReporter sends it; renderType tells the page's render mode.
 */
class RenderTimeTask(private val controller: RewardAdController, private val renderType: Int) : () -> Any? {
    override fun invoke(): Any? {
        return PerformanceInfo("reward_render")
            .setPosId(controller.adInfo?.posId)
            .setCostTime(controller.lastShowTime)
            .setResourceType(renderType.toLong())
    }
}
