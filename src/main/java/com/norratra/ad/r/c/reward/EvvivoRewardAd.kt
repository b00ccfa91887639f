package com.norratra.ad.r.c.reward

import android.view.ViewGroup
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.reward.logic.dynamic.AdRenderCallback
import com.norratra.ad.reward.logic.dynamic.DynamicAdBridge
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The reward page rendered by GDT's dynamic engine (TGDynamicAd) in the page's evvivo container.
 * The engine is outside the program (the controller builds this only when its class exists): a
 * start fails at once and the page renders natively.
 */
class EvvivoRewardAd(
    val adInfo: AdInfo?,
    val rewardLogic: RewardAdController,
    val container: ViewGroup,
    val callback: AdRenderCallback
) : DynamicAdBridge {

    override fun start() {
        callback.onFailure(1000, 1001, "no dynamic engine", 0)
    }

    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {
        container.removeAllViews()
    }

    override fun setMuted(muted: Boolean) {}
    override fun setVideoMute(mute: Boolean) {}
    override fun setRewardFreeTime(freeTime: Int) {}
}
