package com.norratra.ad.integration.rewardvideo

import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.operation.external.AdError

/**
 * Methods without a body must be implemented. Each method with a body is a default that does
 * nothing, so an implementer overrides only the events it cares about.
 */
interface RewardADListener {
    /**
     * Callback for ad video prepared, which is invoked when , the materials are successfully downloaded or
     * have already been cached. You can determine when to display the ad video based on this callback method.
     */
    fun onVideoCached(success: Boolean)

    /**
     * Callback for ad validity, that is, the ad display is completed, which is called when the user
     * triggers the reward, play again the video, or close the ad page.
     */
    fun onReward()

    /**
     * Callback for ad playback completion, which is invoked when the ad video is played completely and the
     * reward is issued.
     */
    fun onVideoComplete()

    /**
     * Callback for ad closure, which is invoked when an audio ad is closed.
     */
    fun onADClose()

    /**
     * Callback when ad playback fails, which is called when ad playback encounters an error.
     */
    fun onVideoError()

    /**
     * Callback when ad page skips, which is invoked when the ads are skipped.
     */
    fun onADSkip()

    /**
     * Callback when ad page displayed, which is called when an ad video is shown or invoked before calling
     * [onADExpose] when reporting ad exposure fails.
     */
    fun onADShow()

    /**
     * Callback when ad page exposed, which is called when an ad video is shown.
     * [onADShow] will be called back before this callback method is called when ad reporting fails.
     */
    fun onADExpose()

    /**
     * Callback when ad page clicked, which is called only when the ad page contains a download button and is clicked.
     */
    fun onADClick()

    /**
     * Callback when ad loaded successfully.
     */
    fun onADLoad()

    /**
     * Callback when ad loaded error.
     */
    fun onError(error: AdError)

    /**
     * Callback for audio ad mute, which is called when the mute icon on the player UI is clicked.
     */
    fun onVideoVolumeChanged(videoMute: Boolean)

    /**
     * 超过最大激励次数后再看激励视频不会获得奖励，但是会回调这个接口，通知用户激励视频播放完毕
     */
    fun onExtraReward()

    /**
     * 透传数据事件回调
     */
    fun onRewardDataPassthrough(msg: String) {
        // By default the passthrough message is ignored.
        return
    }

    /**
     * 音乐推广模式时用来替换服务端下发的progress字段
     * @param rewardLevel 激励等级
     */
    fun onRewardGradient(rewardLevel: Int) {
        // The default ignores the level, so the server's progress value is not replaced unless
        // this is overridden.
        return
    }

    /**
     * 音乐推广模式直播时用来替换服务端下发的obs字段
     * @param rewardLevel 激励等级
     * @param rewardTime 观看时长
     */
    fun onRewardGradientLive(rewardLevel: Int, rewardTime: Int) {
        // The default ignores both values, so the server's obs value is not replaced unless this
        // is overridden.
        return
    }

    /**
     * 音乐推广模式-直播-一表格用来替换服务端下发的progress,obs字段
     * @param rewardLevel 激励等级
     * @param rewardTime 观看时长
     */
    fun onRewardGradientLevelAndTime(rewardLevel: Int, rewardTime: Int) {
        return
    }

    /**
     * 解锁时长激励回调
     */
    fun onRewardADEvent(event: RewardADEvent) {
        return
    }

    /**
     * OpenVipShow,看播放结束页的确定事件
     */
    fun onOpenVipShow() {
        return
    }

    /**
     * 点击播放第二个视频回调
     */
    fun onCloseAutoOpen(from: Int) {
        return
    }


    /**
     * onShowDialog,看播放结束页的事件
     */
    fun onShowCloseDialog(view: View, dialogType: Int) {
        return
    }

    /**
     *  hippy自定义容器事回调
     */
    fun onAdCustomContainer(customContainer: FrameLayout) {
        return
    }

    /**
     *  额外激励事件
     */
    fun onExtraReward(extraFlag: Int) {}

    /**
     *  落地页的广告事件
     */
    fun onLandingPageReward() {}

}
