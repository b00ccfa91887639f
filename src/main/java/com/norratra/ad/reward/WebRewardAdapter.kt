/*
 * Forwards a reward video ad's load success and load errors to a WebRewardController, so the
 * controller's loading state advances; every other callback is ignored.
 */
package com.norratra.ad.reward

import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener

class WebRewardAdapter(private val controller: WebRewardController) : RewardADListener {
    override fun onADLoad() {
        controller.onADLoad()
    }

    /**
     * Display callbacks are not needed here, because showAd on the controller registers the
     * controller itself as the ad's listener.
     */
    override fun onReward() {

    }

    override fun onADClose() {
    }

    override fun onADClick() {
    }

    override fun onADExpose() {
    }

    override fun onVideoCached(isCache: Boolean) {
    }


    override fun onVideoVolumeChanged(isMediaOn: Boolean) {
    }

    override fun onVideoComplete() {
    }

    override fun onError(error: AdError) {
        controller.onError(error)
    }

    override fun onExtraReward() {
    }

    override fun onADShow() {
    }

    override fun onVideoError() {
    }

    override fun onADSkip() {
    }

}
