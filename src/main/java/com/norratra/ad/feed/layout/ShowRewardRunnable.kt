package com.norratra.ad.feed.layout

/** The click reward's button became the reward ad's: the host is asked to show the reward ad. */
internal class ShowRewardRunnable(private val layout: ClickRewardFeedAdLayoutImpl) : Runnable {
    override fun run() {
        layout.rewardListener?.notifyClickShowRewardAd()
    }
}
