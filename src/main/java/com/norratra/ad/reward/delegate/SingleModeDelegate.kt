/*
 * Endcard delegate that forwards endcard events to an optional MultiModeDelegate model.
 */
package com.norratra.ad.reward.delegate

import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.r.c.reward.MultiModeDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo

class SingleModeDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: AdMode) :
    EndcardDelegate(rewardLogic, adInfo, singleMode) {
    var endCardModel: MultiModeDelegate? = null

    /**
     * Once the endcard is ready, the extra card is marked clicked and the extra reward reported;
     * with no model set, nothing is recorded.
     */
    override fun onEndCardReady() {
        super.onEndCardReady()
        endCardModel?.extraCardClicked = true
        endCardModel?.reportExtraReward()
    }

    override fun onEndCardShow() {
        super.onEndCardShow()
        // Copies the mode's extraCardShown flag after the base show handling has run.
        endCardModel?.extraCardShown = mode.extraCardShown
    }
}
