package com.norratra.ad.r.c.reward

import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The read mode (material 1735 with a landing page): the reward comes from the time spent on the
 * ad; the countdown runs over the ad's picture, as in the image mode.
 */
class ModeVariantB(adInfo: AdInfo?, rewardLogic: RewardAdController) : ImageRewardView(adInfo, rewardLogic)
