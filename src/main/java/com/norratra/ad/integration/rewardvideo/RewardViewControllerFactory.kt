package com.norratra.ad.integration.rewardvideo

import android.content.Context
import com.norratra.ad.base.config.FeatureSwitchManager

object RewardViewControllerFactory {
    fun create(context: Context, slotId: String): RewardVideoController {
        return if (isActive()) RewardVideoControllerImpl(context, slotId) else EmptyRewardVideoController()
    }

    /**
     * The switch defaults to true, so reward ads stay on unless the feature config turns
     * rewardAdActive off.
     */
    private fun isActive(): Boolean {
        return FeatureSwitchManager.getInstance().getBoolean("rewardAdActive", true)
    }
}
