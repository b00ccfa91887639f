package com.norratra.ad.reward.logic

/**
 * The host's listener for a granted reward: gets the rewarded ad's answer (JSON).
 */
interface RewardVerifyListener {
    fun onRewardVerify(rspBody: String)
}
