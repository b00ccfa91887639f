package com.norratra.ad.r.c.reward

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.log.Logger2
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.reward.delegate.AdDelegate
import com.norratra.ad.reward.delegate.EndcardDelegate
import com.norratra.ad.reward.delegate.RewardTopViewDelegate
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.reward.logic.RewardAdListener
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * One render mode of the reward page: the reward countdown of one ad (its reward time, the time
 * watched, the reward once reached), the page's delegates (top bar, ad card, end card), the close
 * tip dialog before the reward, the ad's click and the page's close. A mode's own material (video,
 * image) drives [updateProgress]; ticks come through [handler].
 */
open class AdMode(var adInfo: AdInfo?, val rewardLogic: RewardAdController) : RewardAdListener {

    /** "singleMode" on a page of one ad; each ad of a multi-ad page runs in "multiMode". */
    var mode: String = REWARD_MODE_SINGLE

    /** ms of watching that earn the reward (the ad's reward time, 15 s when it gives none). */
    var rewardTime: Int = (adInfo?.ui?.rewardTime?.takeIf { it > 0 } ?: DEFAULT_REWARD_SEC) * 1000
    var totalDuration: Int = 0
    var videoDuration: Int = 0
    var progress: Int = 0
    var percent: Int = 0
    var remainingTime: Int = 0
    var elapsedTime: Int = 0
    var currentPosition: Int = 0
    var positionOffset: Int = 0
    /** Seconds left to the reward when the close tip was asked for; -1 while not set. */
    var archiveRewardTime: Int = -1
    var clickRemainTime: Int = -1
    var imageShowStartTime: Long = 0L

    var rewardReached: Boolean = false
    var isClicked: Boolean = false
    var isFinished: Boolean = false
    var isVideoCompleted: Boolean = false
    var endcardShown: Boolean = false
    var imageTextClickEnabled: Boolean = false
    var countdownEnabled: Boolean = true
    var endcardTipShown: Boolean = true
    var closeAllowed: Boolean = false
    var isSwitchingAd: Boolean = false
    var closeTipShowing: Boolean = false
    var extraCardShown: Boolean = false
    var useSmallTopMargin: Boolean = false
    /** The page's content goes under the status bar (else below it: the extra card's [com.norratra.ad.reward.delegate.ContentLayoutAction]). */
    var isFullScreen: Boolean = false

    var coverView: View? = null
    val coverUrl: String?
        get() = adInfo?.ui?.img ?: adInfo?.ui?.imgS

    var videoPlayer: BaseMediaPlayer? = null
    /** The page's video view; a reset data source plays on it ([ResetDataSourceTask]). */
    val videoView: VideoView?
        get() = rewardLogic.videoView
    /** The video's local cache proxy ([PreloadVideoTask], [ResetDataSourceTask]): the player reads through it. */
    var videoProxy: DownloadTask? = null
    /** Above 0 a reset data source's proxy also reports its download to [downloadListenerLazy]. */
    var downloadListenMode: Int = 0
    /** The cache download's progress, logged under the ad's position. */
    val downloadListenerLazy = lazy {
        object : DownloadListener2 {
            override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {
                Logger2.info(TAG, "video cached $percent%, bytes = $downloadBytes, posId = ${adInfo?.posId}")
            }
            override fun onFailed(error: DownloadError?) {
                Logger2.warn(TAG, "video cache failed: ${error?.code} ${error?.message}, posId = ${adInfo?.posId}")
            }
            override fun onCanceled() {
                Logger2.info(TAG, "video cache canceled, posId = ${adInfo?.posId}")
            }
            override fun onCompleted() {
                Logger2.info(TAG, "video cached, posId = ${adInfo?.posId}")
            }
        }
    }
    var topTipDelegate: RewardTopViewDelegate? = null
    var adDelegate: AdDelegate? = null
    var endcardDelegate: EndcardDelegate? = null
    /** The page of several ads this mode runs one ad of (multiMode). */
    var multiModeDelegate: MultiModeDelegate? = null

    val handler = Handler(Looper.getMainLooper()) {
        updateProgress()
        true
    }

    /** The mode's own helpers (ad card, end card); a multi-ad page's modes have none. */
    open fun initRewardHelpers() {
        if (mode == REWARD_MODE_SINGLE) {
            adDelegate = AdDelegate(rewardLogic, adInfo, this)
            endcardDelegate = EndcardDelegate(rewardLogic, adInfo, this)
        }
    }

    override fun onCreate() {
        initRewardHelpers()
        topTipDelegate = RewardTopViewDelegate(rewardLogic, adInfo, this)
        topTipDelegate?.onShow()
        adDelegate?.onShow()
        rewardLogic.listener?.let { listener ->
            val proxy = rewardLogic.activityProxy
            if (proxy != null) listener.onAdShowProxy(proxy, adInfo) else listener.onAdShowActivity(rewardLogic.activity, adInfo)
        }
    }

    /** Starts the ticks of the countdown (a mode whose material isn't ready yet skips them). */
    open fun startCountdown() {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS)
    }

    /** One tick of the countdown; the mode's material (its video, its picture) drives it. */
    open fun updateProgress() {}

    /** Shows the time watched on the top bar and the page, and tells the adapter. */
    open fun refreshProgress() {
        currentPosition = progress
        topTipDelegate?.updateLayout(progress / 1000, progress, percent, totalDuration)
        rewardLogic.refreshSwitchButton(progress)
        rewardLogic.hideAutoAdTips(progress)
        rewardLogic.listener?.onProgressUpdate(rewardTime / 1000, progress / 1000, totalDuration / 1000)
    }

    /** The reward waits for the user's click on an image-text click ad. */
    open fun isPendingReward(): Boolean = imageTextClickEnabled && !isClicked

    open fun showPendingTip() {
        topTipDelegate?.plusTopTipText()
    }

    /** The reward is reached: once, the top bar says so and the adapter verifies it. */
    open fun showRewardedTip() {
        if (rewardReached) {
            return
        }
        rewardReached = true
        Logger2.info(TAG, "onReward, progress = $progress, rewardTime = $rewardTime")
        topTipDelegate?.onReward()
        rewardLogic.listener?.onRewardVerify(progress / 1000)
    }

    fun isRewarded(): Boolean = rewardReached

    /** The countdown is over: it stops, the page may close, and the end card shows if any. */
    open fun finishReward() {
        if (isFinished) {
            return
        }
        isFinished = true
        closeAllowed = true
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        topTipDelegate?.onClose()
        val multi = multiModeDelegate
        if (multi != null) {
            multi.onModeFinished(this)
            return
        }
        if (shouldShowEndcard()) {
            showEndcardPage()
        }
    }

    /** Ends the countdown unless it has ended (closeBecauseError: it ends on an error). */
    open fun tryFinish(closeBecauseError: Boolean) {
        Logger2.info(TAG, "tryFinish, closeBecauseError = $closeBecauseError")
        finishReward()
    }

    /** Whether the page may close at once before the reward (else the close asks first). */
    open fun allowsEarlyClose(): Boolean = false

    open fun isVideoAd(): Boolean = false

    open fun shouldShowMute(): Boolean = isVideoAd()

    fun isCloseButtonHidden(): Boolean = !closeAllowed && imageTextClickEnabled

    fun isEndcardShown(): Boolean = endcardShown

    fun shouldShowEndcard(): Boolean = endcardDelegate != null && !endcardShown

    fun showEndcardPage() {
        rewardLogic.onShowEndcard()
    }

    open fun onShowEndcard() {
        endcardShown = true
        endcardDelegate?.onEndCardShow()
    }

    open fun hideRewardView() {
        coverView?.visibility = View.GONE
    }

    /** The close button: at once once the reward is reached, else the close tip asks first. */
    open fun onCloseClick() {
        Logger2.info(TAG, "onCloseClick, rewardReached = $rewardReached")
        if (rewardReached || allowsEarlyClose()) {
            if (shouldShowEndcard()) showEndcardPage() else closeAd()
            return
        }
        showCloseTipDialog()
    }

    fun handleBackPress() {
        onCloseClick()
    }

    /** The close tip before the reward: the page pauses until the user stays or leaves. */
    fun showCloseTipDialog() {
        val logic = rewardLogic
        archiveRewardTime = Math.ceil((rewardTime - currentPosition).coerceAtLeast(0) / 1000.0).toInt()
        logic.initCloseDialog(logic.closeTipStyle)
        logic.bindCloseButtons()
        logic.initSwitchDialog()
        logic.refreshCancelButtonText()
        val root = logic.closeDialogRootView ?: return
        val dialog = Dialog(logic.activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener {
            setDialogShowing(false)
            resumeCountdown(false)
        }
        logic.closeDialog2 = dialog
        onCloseDialogShow()
        dialog.show()
        logic.listener?.onShowCloseDialog(root, 1)
    }

    fun onCloseDialogShow() {
        setDialogShowing(true)
        pauseVideo()
        pauseCountdown()
    }

    fun setDialogShowing(showing: Boolean) {
        closeTipShowing = showing
    }

    /** The page closes: the adapter hears it, the activity finishes. */
    open fun closeAd() {
        Logger2.info(TAG, "closeAd")
        stopVideo()
        rewardLogic.listener?.onClose()
        rewardLogic.activity.finish()
    }

    /** The user clicked the ad: reported and its landing page opened. */
    open fun handleClick(clickPos: Int, actionEntity: Int = 0) {
        val info = adInfo ?: return
        isClicked = true
        AdActionHandler.handleClick(rewardLogic.activity, info, clickPos = clickPos, actionEntity = actionEntity)
        rewardLogic.listener?.onAdClick()
    }

    open fun showMidCardAnimation() {}

    /** A switch to another ad ended (switched or not): the loading goes, the page goes on. */
    open fun onSwitchAdFinished() {
        rewardLogic.hideSwitchLoadDialog()
        resumeVideo()
        resumeCountdown(false)
    }

    /** The mute button's state goes to the playing video and the adapter. */
    open fun recordMuteState() {
        videoPlayer?.setMute(rewardLogic.isVideoMute)
        rewardLogic.listener?.notifyCommonEvent(7, mapOf("videoMute" to rewardLogic.isVideoMute))
    }

    open fun pauseVideo() {}

    open fun resumeVideo(fromFocus: Boolean = false) {}

    open fun stopVideo() {}

    open fun pauseCountdown() {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
    }

    /** Ticks go on unless the countdown ended, a dialog shows or the page is hidden. */
    open fun resumeCountdown(fromFocus: Boolean) {
        if (isFinished || closeTipShowing || !countdownEnabled) {
            return
        }
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L)
    }

    open fun handleImageHidden() {}

    /** The video's url resolved through the cache (type 1: preloaded on a show); the mode plays [proxyUrl]. */
    open fun onVideoPreloaded(url: String, proxyUrl: String, type: Int) {}

    open fun onAttachedToWindow() {}

    override fun onResume() {
        topTipDelegate?.onResume()
    }

    override fun onPause() {
        pauseCountdown()
        topTipDelegate?.onPause()
    }

    override fun onStop() {}

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        videoProxy?.cancel()
        topTipDelegate?.onDestroy()
        adDelegate?.onDestroy()
        endcardDelegate?.onDestroy()
    }

    companion object {
        const val REWARD_MODE_SINGLE = "singleMode"
        const val REWARD_MODE_MULTI = "multiMode"
        const val MSG_UPDATE_PROGRESS = 2000
        const val DEFAULT_REWARD_SEC = 15
        const val INTERVAL_DEFAULT = 0
        private const val TAG = "RewardAd_AdMode"
    }
}
