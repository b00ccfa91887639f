/*
 * Picks a RewardVideoController for a slot from the boolean config flag rewardAdActive. When the
 * flag is true, or when it is unset, the result is RewardVideoControllerImpl; when it is false,
 * the result is RewardVideoControllerStub.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.reward.RewardVideoControllerImpl
import com.norratra.ad.reward.RewardVideoControllerStub

object RewardViewControllerFactory {
    fun create(context: Context, slotId: String): RewardVideoController {
        return if (isActive()) RewardVideoControllerImpl(context, slotId) else RewardVideoControllerStub()
    }

    private fun isActive(): Boolean {
        // The flag is read on every create call, so a config change affects only controllers
        // created after it.
        return TmeConfigManager.getBooleanConfig("rewardAdActive", true)
    }
}
