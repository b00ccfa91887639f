/*
 * Wraps an optional RewardADListener so that every callback is re-posted through
 * ViewUtils.runOnMainThread with its arguments unchanged. Load, load failure, click, expose and
 * show are also logged against placementId before posting, on the calling thread. A null listener
 * turns every callback into a no-op apart from that logging.
 */
package com.norratra.ad.reward.web.listener

import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener

/**
 * placementId is used only as the log key and is not passed on to the wrapped listener.
 */
internal class MainThreadRewardListener(private val listener: RewardADListener?, private val placementId: String) : RewardADListener {
    override fun onADClick() {
        AdLoggers.rewardAdLogger.logClick(placementId)
        ViewUtils.runOnMainThread { listener?.onADClick() }
    }

    override fun onADClose() {
        ViewUtils.runOnMainThread { listener?.onADClose() }
    }

    override fun onADExpose() {
        // onADExpose and onADShow both log through logExpose, so an ad that fires both callbacks
        // is logged twice.
        AdLoggers.rewardAdLogger.logExpose(placementId)
        ViewUtils.runOnMainThread { listener?.onADExpose() }
    }

    override fun onADLoad() {
        // Success is logged outside the posted block, so the log entry does not wait for the main
        // thread.
        AdLoggers.rewardAdLogger.logRequestSuccess(placementId)
        ViewUtils.runOnMainThread { listener?.onADLoad() }
    }

    override fun onADShow() {
        AdLoggers.rewardAdLogger.logExpose(placementId)
        ViewUtils.runOnMainThread { listener?.onADShow() }
    }

    override fun onADSkip() {
        ViewUtils.runOnMainThread { listener?.onADSkip() }
    }

    override fun onAdCustomContainer(customContainer: FrameLayout) {
        ViewUtils.runOnMainThread { listener?.onAdCustomContainer(customContainer) }
    }

    override fun onCloseAutoOpen(status: Int) {
        ViewUtils.runOnMainThread { listener?.onCloseAutoOpen(status) }
    }

    override fun onError(error: AdError) {
        // The error's toString text is the failure reason passed to the logger.
        AdLoggers.rewardAdLogger.logRequestFail(placementId, error.toString())
        ViewUtils.runOnMainThread { listener?.onError(error) }
    }

    override fun onExtraReward() {
        ViewUtils.runOnMainThread { listener?.onExtraReward() }
    }

    /**
     * This is an overload of the no-argument onExtraReward, and the gradient index is handed
     * through as given.
     */
    override fun onExtraReward(gradientIdx: Int) {
        ViewUtils.runOnMainThread { listener?.onExtraReward(gradientIdx) }
    }

    override fun onLandingPageReward() {
        ViewUtils.runOnMainThread { listener?.onLandingPageReward() }
    }

    override fun onOpenVipShow() {
        ViewUtils.runOnMainThread { listener?.onOpenVipShow() }
    }

    override fun onReward() {
        ViewUtils.runOnMainThread { listener?.onReward() }
    }

    override fun onRewardADEvent(event: RewardADEvent) {
        ViewUtils.runOnMainThread { listener?.onRewardADEvent(event) }
    }

    override fun onRewardDataPassthrough(msg: String) {
        ViewUtils.runOnMainThread { listener?.onRewardDataPassthrough(msg) }
    }

    override fun onRewardGradient(gradientIdx: Int) {
        ViewUtils.runOnMainThread { listener?.onRewardGradient(gradientIdx) }
    }

    /**
     * Both integers are forwarded in the same order, with no validation or range check.
     */
    override fun onRewardGradientLevelAndTime(reward: Int, giftId: Int) {
        ViewUtils.runOnMainThread { listener?.onRewardGradientLevelAndTime(reward, giftId) }
    }

    override fun onRewardGradientLive(reward: Int, giftId: Int) {
        ViewUtils.runOnMainThread { listener?.onRewardGradientLive(reward, giftId) }
    }

    /**
     * The View reference itself is posted, so the receiver gets the same view instance together
     * with its reason code.
     */
    override fun onShowCloseDialog(view: View, reason: Int) {
        ViewUtils.runOnMainThread { listener?.onShowCloseDialog(view, reason) }
    }

    override fun onVideoCached(isCache: Boolean) {
        ViewUtils.runOnMainThread { listener?.onVideoCached(isCache) }
    }

    override fun onVideoComplete() {
        ViewUtils.runOnMainThread { listener?.onVideoComplete() }
    }

    override fun onVideoError() {
        ViewUtils.runOnMainThread { listener?.onVideoError() }
    }

    override fun onVideoVolumeChanged(isMediaOn: Boolean) {
        ViewUtils.runOnMainThread { listener?.onVideoVolumeChanged(isMediaOn) }
    }

}
