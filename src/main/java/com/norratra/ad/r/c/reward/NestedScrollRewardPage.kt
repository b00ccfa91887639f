package com.norratra.ad.r.c.reward

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The landing-page scroll style (rewardLandingPageStyle 1): the reward video over the ad's
 * landing page. Its landing-page scroll isn't in the program, so the video plays as in the plain
 * mode.
 */
class NestedScrollRewardPage(adInfo: AdInfo?, rewardLogic: RewardAdController) : SimpleVideoMode(adInfo, rewardLogic) {

    /** The video's container above the landing page; its height follows the scroll ([HeightAnimatorListener]). */
    var nestedContainer: ViewGroup? = null

    /** The video's surface; it keeps the container's height while the video doesn't float. */
    var videoTextureView: View? = null

    /** The container's height once the video floats ([FloatingWindowHeightAction], [ShowFloatingWindowAction]). */
    var finalVideoHeight: Float = 0f

    private var floating = false

    fun isFloating(): Boolean = floating

    /** Showing the floating window: [ShowFloatingWindowAction] sets the container to its float height. */
    inner class FloatingWindowAction {
        val outer: NestedScrollRewardPage
            get() = this@NestedScrollRewardPage
    }
}
