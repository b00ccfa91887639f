package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.init.Params

/**
 * An event of a reward video ad beyond the usual callbacks: its type (21: reward for unlocked
 * time, 23: the ad shown again) and its data.
 */
class RewardADEvent(val type: Int, val extra: Params? = null)
