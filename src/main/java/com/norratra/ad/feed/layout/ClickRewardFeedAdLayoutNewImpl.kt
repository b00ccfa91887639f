/*
 * Runs a feed ad card that grants a reward once the user has both clicked the ad and stayed past a
 * configured time. The host reports progress through onLayoutChanged, which updates a countdown
 * hint and the button background. Clicks through onViewClick, the inflated button or the hint set
 * clickedByUser and call triggerReward, which calls callOnReward when both conditions hold.
 * onCommonAction moves the card into a no-reward or can-show-reward state; after that, progress is
 * ignored and the button and hint open the reward ad. When rewards can be shown and the card is
 * visible with window focus, an achievement animation is loaded, and callOnReward is posted five
 * seconds after it reports back; onPause and onResume cancel and re-post that delay.
 */
package com.norratra.ad.feed.layout

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import kotlin.math.roundToInt
import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds
import tme.ad.resources.DrawableRes2

/**
 * Passes every constructor argument except rewardCallback to BaseFeedAdLayout; when rewardCallback
 * is null, reward notifications and show-reward-ad requests are skipped.
 */
class ClickRewardFeedAdLayoutNewImpl(
    root: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    position: Int,
    adPosition: String?,
    showClose: Boolean,
    mediaOption: MediaOption,
    playSeq: String,
    autoPlay: Boolean,
    muted: Boolean,
    private val rewardCallback: BaseNativeAdAsset?
) : BaseFeedAdLayout(
    root,
    context,
    feedAdInfo,
    position,
    adPosition,
    showClose,
    mediaOption,
    playSeq,
    autoPlay,
    muted
) {
    /** 点击图文广告有奖的达标时长 **/
    private var clickRewardTimeMs = (feedAdInfo.adInfo.ui?.imageTextClickRewardTime ?: 3000);

    /**
     * Matches the literal %d that the tip templates below use for the remaining seconds.
     */
    private val placeholderRegex = Regex("%d")

    private var clickHintView: TextView? = null
    /**
     * Countdown tip shown before the time target is met: ${clickRewardTime} becomes %d and
     * ${rewardGold} becomes the gold amount, or an empty string when rewardGold is null.
     */
    private val unmetClickText = feedAdInfo.adInfo.ui?.topTipUnmetClickText
        ?.replace("${'$'}{clickRewardTime}", "%d")
        ?.replace("${'$'}{rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")
    private val unmetHasClickedText = feedAdInfo.adInfo.ui?.topTipUnmetHasClickedText
        ?.ifEmpty { "${'$'}{clickRewardTime}秒后，可获得奖励" }
        ?.replace("${'$'}{clickRewardTime}", "%d")
        ?.replace("${'$'}{rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")
    /**
     * Tip shown once the time target is met but before a click; only ${rewardGold} is substituted,
     * so it has no countdown.
     */
    private val achievedClickText = feedAdInfo.adInfo.ui?.topTipAchievedClickText
        ?.replace("${'$'}{rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")

    private var gainRewardView: ImageView? = null
    private var rewardIconView: ImageView? = null
    /**
     * Set by any click that reaches performAdClick; together with rewardProgressReached it gates
     * triggerReward.
     */
    private var clickedByUser = false
    /**
     * Latched true by onLayoutChanged when progress reaches the target or the duration, and never
     * reset.
     */
    private var rewardProgressReached = false
    /**
     * Makes triggerReward call callOnReward at most once.
     */
    private var rewardNotified = false
    /**
     * True after setCanShowRewardAd and false after setNoRewardAd; while true, onLayoutChanged
     * stops updating and taps open the reward ad instead of clicking the ad.
     */
    private var canShowReward = false
    private var noRewardAd = false
    private var gainRewardShown = false
    /**
     * The reward icon is requested only on the first setRewardText call, even if that load fails.
     */
    private var rewardIconLoaded = false

    /**
     * Mirrors the background last applied, so updateButtonBackground only touches the view on a
     * change; it starts false, so an early call below 100 applies nothing.
     */
    private var orangeBackground = false
    private var rewardButton: View? = null

    override fun bindContent() {
        addClickArea()
        inflateClickRewardView()
    }

    /**
     * True from the animation callback until rewardDoneRunnable runs; onPause leaves it set so
     * that onResume can post the runnable again.
     */
    private var rewardDonePending = false
    /**
     * Posted by setCanShowRewardAd when autoShow is true; onPause cancels it, and nothing posts it
     * again on resume.
     */
    private val showRewardRunnable = Runnable { rewardCallback?.notifyClickShowRewardAd() }
    private val rewardDoneRunnable = Runnable {
        rewardDonePending = false
        rewardCallback?.callOnReward()
    }

    /**
     * Needs the feature flag equal to 1, the time target reached and a user click, in any order;
     * whichever of onLayoutChanged or a click completes the pair fires the reward.
     */
    fun triggerReward() {
        if (rewardNotified) return
        if (feedAdInfo.adInfo.ui?.enableImageTextClickReward == 1 && rewardProgressReached && clickedByUser) {
            Logger2.info("ClickRewardFeedAdLayoutNewImpl", "clickAd, call onReward")
            rewardNotified = true
            rewardCallback?.callOnReward()
        }
    }

    /**
     * Fills every %d in text with remain only when both are non-null, so a null remain leaves the
     * placeholder as is; e.g. "%d s left" with remain 2 gives "2 s left".
     */
    fun setRewardText(text: String?, remain: Int?) {
        var remainText = text
        if (remainText != null && remain != null) {
            remainText = placeholderRegex.replace(remainText, remain.toString())
        }

        // Skips setText when the text is unchanged, since onLayoutChanged calls this on every
        // progress update.
        if (remainText != (clickHintView?.text)) {
            clickHintView?.text = remainText
        }

        if (!rewardIconLoaded) {
            rewardIconLoaded = true
            val url = feedAdInfo.adInfo.ui?.rewardIcon
            url?.let {
                val config = ITmeAdImageLoadProxy.Config(it)
                    .callback(object : ValueCallback<Any> {
                        override fun onReceiveValue(value: Any?) {
                            Logger2.debug("ClickRewardFeedAdLayoutNewImpl", "setClickRewardText, load image finish value = $value")
                            rewardIconView?.let {
                                // Any loader result that is not a Drawable, including null, falls
                                // back to the bundled gold icon.
                                val drawable: Drawable = if (value is Drawable) value
                                else context.resources.getDrawable(DrawableRes2.tme_ad_icon_gold_yellow)
                                it.setImageDrawable(drawable)
                            }
                        }
                    })
                    .target(rewardIconView)
                TmeAdsCore.getImageLoader()?.load(context, config)
            }
        }
    }

    override fun onCommonAction(key: String, value: Any?) {
        super.onCommonAction(key, value)
        when (key) {
            "setNoRewardAd" -> {
                Logger2.info("ClickRewardFeedAdLayoutNewImpl", "setNoRewardAd")
                canShowReward = false
                noRewardAd = true

                clickHintView?.text = feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText
                clickHintView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                updateButtonBackground(0)
                rewardIconView?.visibility = View.GONE
            }

            "setCanShowRewardAd" -> {
                // A missing or non-Boolean value counts as false.
                val autoShow = value as? Boolean ?: false
                Logger2.info("ClickRewardFeedAdLayoutNewImpl", "setCanShowRewardAd")
                canShowReward = true

                setRewardText(feedAdInfo.adInfo.ui?.rewardGuideButtonText, null)
                // 100 forces the orange background whatever the time progress is.
                updateButtonBackground(100)

                // Posted through showRewardRunnable rather than called directly, so onPause can
                // cancel it within the 100 ms.
                if (autoShow) {
                    root.postDelayed(showRewardRunnable, 100)
                }
                MadReportManager.reportExposeAction(
                    feedAdInfo.adInfo, ExposeInfo(ExposeType.STRICT, 1000, 100),
                    actionFrom = 72
                )
            }
        }
    }

    /**
     * Unlike the button and hint, this path always performs an ad click, even after canShowReward
     * is set.
     */
    override fun onViewClick(view: View) {
        root.performAdClick(view)
        clickedByUser = true
        triggerReward()
    }

    /**
     * Hiding the card does nothing here; the animation only starts while rewards can be shown.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible && canShowReward) {
            showGainRewardGif()
        }
    }

    /**
     * p is compared with clickRewardTimeMs and duration in the same units.
     */
    override fun onLayoutChanged(p: Int, duration: Int, pt: Int) {
        // Progress is ignored when the feature is off, after onCommonAction has set a reward
        // state, and while p is 500 or less.
        if (feedAdInfo.adInfo.ui?.enableImageTextClickReward != 1
            || canShowReward || noRewardAd
            || p <= 500) {
            return
        }

        // Still counting. With a 3000 target and p=1200, integer division gives 3-1=2 seconds left
        // and a progress of 40, so the background stays white; p=2999 shows 1 second.
        if (p < clickRewardTimeMs && p != duration) {
            if (rewardProgressReached) {
                // 已达到时长要求
                val text = if (clickedByUser) feedAdInfo.adInfo.ui?.topTipClickText else achievedClickText
                setRewardText(text, null)
            } else {
                // 未达到点击触发要求
                setRewardText(unmetClickText, (clickRewardTimeMs / 1000) - (p / 1000))
            }
            // After the target is reached, only the branch below changes the background.
            if (!rewardProgressReached) {
                updateButtonBackground((p * 100f / clickRewardTimeMs).roundToInt())
            }
        } else {
            // Reached when p hits the target or equals duration; with a 3000 target and
            // p=duration=2000 the flag latches, but the progress is 67, so the background stays
            // white.
            rewardProgressReached = true
            triggerReward()
            val text = if (clickedByUser) feedAdInfo.adInfo.ui?.topTipClickText else achievedClickText
            setRewardText(text, null)
            updateButtonBackground((p * 100f / clickRewardTimeMs).roundToInt())
        }
    }

    /**
     * Called from bindContent after addClickArea; it fills the view fields the other methods use,
     * and until then their null-safe updates do nothing.
     */
    fun inflateClickRewardView() {
        val container = LayoutInflater.from(context).inflate(AdLayoutIds.tme_ad_feed_ad_click_reward_new, root, false)

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Full width and wrap height, pinned to the bottom of root.
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        root.addView(container, params)

        val btn = container.findViewById<View>(AdViewIds.tme_ad_new_btn)
        btn?.tag = 1000
        // Once canShowReward is set, a tap asks to show the reward ad and reports a click with
        // action type 72; before that it is an ad click that may complete the reward. The hint
        // below does the same.
        btn?.setOnClickListener { view ->
            if (canShowReward) {
                rewardCallback?.notifyClickShowRewardAd()
                MadReportManager.reportClickAction(feedAdInfo.adInfo, actionType = 72)
            } else {
                root.performAdClick(view)
                clickedByUser = true
                triggerReward()
            }
        }

        rewardButton = btn

        // 广告名称：法人名字
        val nameView = container.findViewById<TextView>(AdViewIds.tme_ad_new_corporation_name)
        nameView.text = feedAdInfo.adInfo.ui?.corporateImageName
        // 简介：优先看desc字段，若desc字段为空，取txt
        val descView = container.findViewById<TextView>(AdViewIds.tme_ad_new_desc)
        val desc = feedAdInfo.adInfo.ui?.desc ?: ""
        val txt = feedAdInfo.adInfo.ui?.txt ?: ""
        // Null and empty desc both fall back to txt, since null becomes empty first.
        descView.text = if (TextUtils.isEmpty(desc)) txt else desc
        setTruncatedText(descView, "  ", "广告")

        val hintView = container.findViewById<TextView>(AdViewIds.tme_ad_new_click_hint)
        hintView.text = feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText ?: "点击查看详情"
        hintView?.tag = 1000
        hintView?.setOnClickListener { view ->
            if (canShowReward) {
                rewardCallback?.notifyClickShowRewardAd()
                MadReportManager.reportClickAction(feedAdInfo.adInfo, actionType = 72)
            } else {
                root.performAdClick(view)
                clickedByUser = true
                triggerReward()
            }
        }
        clickHintView = hintView

        gainRewardView = container.findViewById(AdViewIds.tme_ad_new_gain_reward)
        rewardIconView = container.findViewById(AdViewIds.tme_ad_new_reward_icon)
    }

    /**
     * Two states only: 100 and above is orange, anything lower is the white translucent
     * background.
     */
    fun updateButtonBackground(progress: Int) {
        val isOrange = progress >= 100
        if (isOrange == orangeBackground) { // 相同背景色，直接返回
            return
        }

        Logger2.info(
            "ClickRewardFeedAdLayoutNewImpl", "notifyBgChange, " +
                    "bgOrangeColor:${orangeBackground}, progress:${progress}"
        )
        if (isOrange) {
            orangeBackground = true
            rewardButton?.setBackgroundResource(DrawableRes2.tme_ad_feed_card_btn_bg_orange_new)

        } else {
            orangeBackground = false
            rewardButton?.setBackgroundResource(DrawableRes2.tme_ad_feed_card_btn_bg_white_trans_new)
        }
    }

    /**
     * Loads rewardAchievementAnimation into gainRewardView as a gif that does not replay.
     */
    fun showGainRewardGif() {
        // Returns before gainRewardShown is set, so a later visibility change can still show the
        // animation.
        if (!root.hasWindowFocus()) {
            Logger2.info("ClickRewardFeedAdLayoutNewImpl", "showGainRewardGif, parent is not visible, return")
            return
        }
        // Marked before loading, so a failed load still counts as shown; with no animation url
        // nothing is loaded and rewardDoneRunnable is not posted from here.
        if (!gainRewardShown) {
            gainRewardShown = true
            Logger2.debug("ClickRewardFeedAdLayoutNewImpl", "showGainRewardGif, ${feedAdInfo.adInfo.ui?.rewardAchievementAnimation}")

            feedAdInfo.adInfo.ui?.rewardAchievementAnimation?.let {
                val config = ITmeAdImageLoadProxy.Config(it)
                    .target(gainRewardView)
                    .skipDiskCache(false)
                    .needReplay(false)
                config.gif(true)
                config.callback(object : ValueCallback<Any?> {
                    override fun onReceiveValue(value: Any?) {
                        Logger2.debug("ClickRewardFeedAdLayoutNewImpl", "showGainRewardGif, value = $value")
                        // callOnReward runs 5 s after the animation load reports back. onPause
                        // cancels it if it is still pending, and onResume posts it again.
                        rewardDonePending = true
                        root.postDelayed(rewardDoneRunnable, 5 * 1000)
                    }
                })
                TmeAdsCore.getImageLoader()?.load(context, config)
            }
        } else {
            Logger2.info("ClickRewardFeedAdLayoutNewImpl", "showGainRewardGif, has shown animation, return")
        }
    }

    /**
     * Restarts the full 5 s rather than the time left; removeCallbacks first keeps a single post
     * pending.
     */
    override fun onResume() {
        if (rewardDonePending) {
            root.removeCallbacks(rewardDoneRunnable)
            root.postDelayed(rewardDoneRunnable, 5 * 1000)
        }
        val isClickReward = feedAdInfo.adInfo.ui?.enableImageTextClickReward
        Logger2.info("ClickRewardFeedAdLayoutNewImpl", "reportButtonExposeIfNeeded, isClickReward = $isClickReward")
        // Reports a strict exposure with action 78 on every resume while the feature is on and the
        // button is visible.
        if (isClickReward == 1) {
            rewardButton?.let {
                if (it.visibility == View.VISIBLE) {
                    MadReportManager.reportExposeAction(
                        feedAdInfo.adInfo, actionFrom = 78,
                        exposeInfo = ExposeInfo(ExposeType.STRICT, 1000, 100)
                    )
                }
            }
        }
    }

    /**
     * Cancels both runnables but keeps rewardDonePending, so onResume re-posts only the reward
     * callback.
     */
    override fun onPause() {
        root.removeCallbacks(showRewardRunnable)
        root.removeCallbacks(rewardDoneRunnable)
    }

    companion object
}
