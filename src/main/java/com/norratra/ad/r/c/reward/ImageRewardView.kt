/*
 * Runs an image-based reward ad: onCreate sets up the image views, loads the cover, settles the
 * durations and starts the countdown, and updateProgress re-queues itself one second ahead through
 * the handler until the time limit is reached. No progress is made until the image has loaded, and
 * a failed load only shows a toast. In single mode the total comes from the ui duration or
 * rewardTime; otherwise a 15-second default or the ui duration caps the run. The container's
 * visibility callback records when the image first counts as shown.
 */
package com.norratra.ad.r.c.reward

import android.graphics.Bitmap
import android.view.View
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.Toast
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.common.image.ImageLoadingListener
import com.norratra.ad.common.log.Logger
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.reward.delegate.AdDelegate
import com.norratra.ad.reward.delegate.EndcardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import kotlin.math.max
import tme.ad.resources.AdViewIds
import tme.ad.resources.StringRes2

/**
 * 图片激励模式
 */
open class ImageRewardView(adInfo: AdInfo?, rewardLogic: RewardAdController) :
    AdMode(adInfo, rewardLogic) {

    // 图片拉取是否成功
    private var imageLoaded = false
    // 图片
    private var rewardImage: ImageView? = null
    // 挂载图片的容器
    private var rewardContainer: TMEAdCheckVisibleFrameLayout? = null
    // 静音按钮
    private var muteImage: ImageView? = null

    /**
     * The stub is inflated only on the first call, while rewardContainer is still null, and only
     * if it still has a parent, since an inflated ViewStub removes itself from its parent; later
     * calls reuse the cached views.
     */
    private fun initImageView() {
        if (rewardContainer == null) {
            val stub = rewardLogic.findView<View>(AdViewIds.tme_ad_image_reward_view_stub) as ViewStub?
            if (stub != null && stub.parent != null) {
                stub.inflate()
            }
            rewardContainer = rewardLogic.findView<View>(AdViewIds.tme_ad_image_reward_container) as TMEAdCheckVisibleFrameLayout?
            rewardImage = rewardLogic.findView<View>(AdViewIds.tme_ad_image_reward) as ImageView?
            muteImage = rewardLogic.findView<View>(AdViewIds.tme_ad_iv_mute) as ImageView?
        }

        coverView?.visibility = View.INVISIBLE
        rewardContainer?.visibility = View.VISIBLE

        // 当50%进入视窗才开始计算时间
        rewardContainer?.let { container ->
            val callback = object : ValueCallback<Boolean> {
                override fun onReceiveValue(isVisible: Boolean) {
                    if (isVisible) {
                        // >50%进入视窗
                        if (rewardLogic.canShowDialog() && imageShowStartTime == 0L) {
                            Logger.debug(
                                REWARD_SINGLE_MODE,
                                "image view visible, start record"
                            )
                            imageShowStartTime = System.currentTimeMillis()
                        }
                    } else {
                        // <50%移除视窗
                        handleImageHidden()
                    }
                }
            }
            container.verifyLimit = 50
            container.verifyCallback = callback
        }
        muteImage?.visibility = View.INVISIBLE

        Logger.info(REWARD_IMAGE, "initView, coverUrl = $coverUrl")

        // 加载图片
        ImageLoader.getInstance().load(coverUrl, rewardImage, object : ImageLoadingListener {
            override fun onLoadingCancelled(url: String?, message: String?) {
            }

            override fun onLoadingStarted(url: String?, value: Boolean) {
            }

            override fun onLoadingComplete(url: String?, view: View?, bitmap: Bitmap?) {
                Logger.info(REWARD_IMAGE, "onLoadingComplete ")
                imageLoaded = true
                updateProgress()
            }

            override fun onLoadingFailed(url: String?, view: View?, errorCode: Int, errorMessage: String?) {
                ExecutorUtils.post {
                    Toast.makeText(
                        rewardLogic.activity,
                        rewardLogic.getStringRes(StringRes2.tme_ad_reward_image_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, false)
    }

    /**
     * GONE, unlike the INVISIBLE used for the cover, also frees the container's layout space.
     */
    override fun hideRewardView() {
        super.hideRewardView()
        rewardContainer?.visibility = View.GONE
    }

    /**
     * Each call computes progress, refreshes the UI, checks the reward and finish conditions,
     * queues the next MSG_UPDATE_PROGRESS one second out, and adds 1000 to elapsedTime, including
     * the call that finishes.
     */
    override fun updateProgress() {
        if (!imageLoaded) {
            Logger.info(REWARD_IMAGE, "has image reward load fail")
            return
        }

        // 更新进度
        progress = elapsedTime + INTERVAL_DEFAULT
        // The guard avoids dividing by zero; when totalDuration is 0 or below, percent and
        // remainingTime keep their earlier values.
        if (totalDuration > 0) {
            percent = progress * 100 / totalDuration
            remainingTime = totalDuration - progress
        }
        refreshProgress()

        if (mode == REWARD_MODE_SINGLE) {
            // The pending tip takes precedence, and showRewardedTip is called on every tick once
            // progress reaches rewardTime, not just the first.
            if (isPendingReward()) {
                showPendingTip()
            } else if (progress >= rewardTime) {
                Logger.info(REWARD_IMAGE, "has image reward")
                showRewardedTip()
            }
            if (remainingTime <= 0) {
                finishReward()
            } else {
                // Clearing queued messages before sending keeps this path from stacking a second
                // pending tick.
                handler.removeMessages(MSG_UPDATE_PROGRESS)
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L)
            }
        } else {
            // 非单列模式下，到达时长上限直接结束
            val maxTime = if (adInfo?.ui == null) {
                // ui为空
                DEFAULT_MAX_TIME
            } else {
                val videoTime = adInfo?.ui?.duration ?: 0
                val uiTime = videoTime * 1000
                if (uiTime != 0) {
                    uiTime
                } else {
                    DEFAULT_MAX_TIME
                }
            }

            if (maxTime - elapsedTime <= 0) {
                finishReward()
            } else {
                handler.removeMessages(MSG_UPDATE_PROGRESS)
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L)
            }
        }
        elapsedTime += 1000
    }

    override fun onCreate() {
        super.onCreate()
        initImageView()
        // 图片激励要单独处理下
        if (mode == REWARD_MODE_SINGLE) {
            // With a pending reward the total is the larger value, e.g. rewardTime 10000 and
            // duration 15 give 15000. Otherwise a non-zero duration replaces rewardTime, so
            // duration 8 makes both 8000; duration 0 keeps rewardTime as the total.
            val maxTime = if (isPendingReward()) {
                max(rewardTime, (adInfo?.ui?.duration ?: 0) * 1000)
            } else {
                val videoTime = (adInfo?.ui?.duration ?: 0) * 1000
                if (videoTime == 0) {
                    rewardTime
                } else {
                    rewardTime = videoTime
                    videoTime
                }
            }
            totalDuration = maxTime
            topTipDelegate?.onTotalDurationChanged(maxTime)
            // rewardTime is overridden here, after totalDuration was set, so the total stays
            // unchanged; a null imageTextClickRewardTime falls back to 3000.
            if (adInfo?.ui?.enableImageTextClickReward == 1) {
                // 是图文可点激励广告
                imageTextClickEnabled = true
                topTipDelegate?.hideCountdownAndMute()
                endcardTipShown = false
                endcardDelegate?.hideEndcardContent()
                countdownEnabled = false
                // 如果有图文可点配置时间，需要重新更新下rewardTime
                rewardTime = adInfo?.ui?.imageTextClickRewardTime ?: DEFAULT_IMAGE_TEXT_CLICK_TIME
                Logger.debug(REWARD_IMAGE, "onCreate, is image click reward ad, rewardTime = $rewardTime")
            }
        }
        // 开始计时
        startCountdown()
    }

    /**
     * 尝试关闭激励
     */
    override fun tryFinish(closeBecauseError: Boolean) {
        // 图文可点击激励在未允许关闭时不处理
        if (imageTextClickEnabled && !closeAllowed) {
            return
        }
        super.tryFinish(closeBecauseError)
    }

    /**
     * The delegates are assigned only in single mode; in other modes this method leaves them
     * untouched.
     */
    override fun initRewardHelpers() {
        if (mode == REWARD_MODE_SINGLE) {
            adDelegate =
                AdDelegate(rewardLogic, adInfo, this)
            endcardDelegate =
                EndcardDelegate(
                    rewardLogic,
                    adInfo,
                    this
                )
        }
    }

    /**
     * If handleBackPressed returns true, nothing else runs. Otherwise a tick is queued when
     * dialogs may show, and tryFinish(true) is called once progress has reached rewardTime with no
     * pending reward.
     */
    override fun onResume() {
        super.onResume()

        if (adDelegate?.handleBackPressed() == true) {
            return
        }
        if (rewardLogic.canShowDialog()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L)
        }

        if (progress >= rewardTime) {
            if (!isPendingReward()) {
                tryFinish(true)
            }
        }
    }

    override fun allowsEarlyClose(): Boolean = false

    /**
     * The durations here are in milliseconds, matching the ui durations after they are multiplied
     * by 1000.
     */
    companion object {
        private const val MSG_UPDATE_PROGRESS = 2000
        private const val REWARD_MODE_SINGLE = "singleMode"
        private const val DEFAULT_MAX_TIME = 15000
        private const val DEFAULT_IMAGE_TEXT_CLICK_TIME = 3000
        private const val REWARD_IMAGE = "RewardAd_ImageRewardMode"
        private const val REWARD_SINGLE_MODE = "RewardAd_SingleMode"
    }
}
