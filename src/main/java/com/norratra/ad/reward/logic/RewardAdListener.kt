package com.norratra.ad.reward.logic

/**
 * The reward page's lifecycle as its render modes and their delegates see it.
 */
interface RewardAdListener {
    fun onCreate() {}
    fun onShow() {}
    fun onReward() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
