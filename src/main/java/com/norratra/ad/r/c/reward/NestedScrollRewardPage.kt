package com.norratra.ad.r.c.reward

import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The landing-page scroll style (rewardLandingPageStyle 1): the reward video over the ad's
 * landing page. Its landing-page scroll isn't in the program, so the video plays as in the plain
 * mode.
 */
class NestedScrollRewardPage(adInfo: AdInfo?, rewardLogic: RewardAdController) : SimpleVideoMode(adInfo, rewardLogic)
