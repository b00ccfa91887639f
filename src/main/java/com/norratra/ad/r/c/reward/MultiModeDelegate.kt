package com.norratra.ad.r.c.reward

import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A page of several ads: the current ad's mode (video or image, by its material) gets the
 * page's lifecycle; the extra card's state is kept for its report.
 */
class MultiModeDelegate(val adList: List<AdInfo>?, val rewardLogic: RewardAdController) {
    var adIndex: Int = 0
    var extraCardClicked: Boolean = false
    var extraCardShown: Boolean = false
    var currentMode: AdMode? = createMode(adList?.getOrNull(adIndex))

    private fun createMode(info: AdInfo?): AdMode? {
        info ?: return null
        rewardLogic.adInfo = info
        val materialId = info.ui?.adMaterialId
        return if (materialId == 600 || materialId == 65) ImageRewardView(info, rewardLogic) else SimpleVideoMode(info, rewardLogic)
    }

    fun onCreate() {
        currentMode?.onCreate()
    }

    fun onResume() {
        currentMode?.onResume()
    }

    fun onDestroy() {
        currentMode?.onDestroy()
    }

    /** The extra card's reward goes to the adapter (event 10, as onExtraReward). */
    fun reportExtraReward() {
        rewardLogic.listener?.notifyCommonEvent(10, null)
    }
}
