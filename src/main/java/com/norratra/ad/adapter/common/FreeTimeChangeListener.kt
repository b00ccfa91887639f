package com.norratra.ad.adapter.common

/**
 * The host's listener of a reward ad's free time (RewardVideoAdapter.setFreeTimeChangeListener):
 * its block hears the reward page's free-time changes.
 */
interface FreeTimeChangeListener {
    val freeTimeChangeBlock: FreeTimeChangeBlock?
}

interface FreeTimeChangeBlock {
    fun onRewardFreeTimeChanged(freeTime: Int)
    fun onRewardResume()
    fun onRewardTimeOut()
    fun onRewardAdSkipped()
}
