/*
 * Builds the bottom panel for an image-and-text feed ad where the user earns a reward by clicking.
 * The panel holds a progress bar, hint text, company name and logo, and a description, and it is
 * updated from playback progress. onLayoutChanged fills the bar and switches between hint
 * templates until rewardTimeMs has passed. triggerReward calls the reward listener once, and only
 * after both the time has been reached and the user has clicked. onCommonAction moves the panel
 * into a "show reward ad" state or a "no reward" state, and either state stops further progress
 * updates. View fields stay null until bindContent runs, and onPause removes the runnables posted
 * on root.
 */
package com.norratra.ad.feed.layout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.tmead.core.widget.LinearProgressBar
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import kotlin.math.roundToInt
import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds
import tme.ad.resources.DrawableRes2

/**
 * 图文点击获激励视图内容实现
 */
internal class ClickRewardFeedAdLayoutImpl(
    root: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    screenWidth: Int,
    name: String,
    autoPlay: Boolean,
    mediaOption: MediaOption,
    playSeq: String,
    isMute: Boolean,
    isGifPlayLoop: Boolean,
    /**
     * 激励接口回调
     */
    internal val rewardListener: BaseNativeAdAsset?,
) : BaseFeedAdLayout(
    root, context, feedAdInfo, screenWidth, name, autoPlay, mediaOption, playSeq, isMute, isGifPlayLoop
) {

    /**
     * These views are found in addClickRewardView, so every use goes through a null-safe call in
     * case bindContent has not run yet.
     */
    private var progressBar: LinearProgressBar? = null
    private var rewardTextView: TextView? = null
    internal var gainRewardImage: ImageView? = null
    private var rewardIconView: ImageView? = null

    /**
     * hasClicked and rewardReached are the two conditions triggerReward needs; rewardCallbackSent
     * keeps the reward callback to at most one call.
     */
    private var hasClicked = false
    private var rewardReached = false
    private var rewardCallbackSent = false

    /**
     * Both flags are set through onCommonAction, and while either one is true onLayoutChanged
     * returns early.
     */
    private var canShowRewardAd = false
    private var noRewardAd = false

    /**
     * 设置倒计时的时间，即多久完成倒计时，例如6秒，8秒，单位为毫秒
     */
    private var rewardTimeMs: Int = feedAdInfo.adInfo.ui?.imageTextClickRewardTime ?: 3 * 1000

    /**
     * Matches the literal "%d" that the templates below put in place of ${clickRewardTime};
     * setRewardText replaces it with the remaining seconds.
     */
    private val placeholderRegex = "%d".toRegex()
    /**
     * The ${...} placeholders are escaped, so they are matched as literal text. For example,
     * "${clickRewardTime}s for ${rewardGold}" with rewardGold 50 becomes "%ds for 50". A null
     * rewardGold removes the gold placeholder.
     */
    private val unmetClickText = feedAdInfo.adInfo.ui?.topTipUnmetClickText
        ?.replace("\${clickRewardTime}", "%d")
        ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")

    /**
     * An empty server text falls back to a default template, but a null text stays null.
     */
    private val hasClickedText = feedAdInfo.adInfo.ui?.topTipUnmetHasClickedText
        ?.let { it.ifEmpty { "\${clickRewardTime}秒后，可获得奖励" } }
        ?.replace("\${clickRewardTime}", "%d")
        ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")
    /**
     * This template has no seconds placeholder, so only the gold amount is filled in.
     */
    private val achievedClickText = feedAdInfo.adInfo.ui?.topTipAchievedClickText
        ?.replace("\${rewardGold}", feedAdInfo.adInfo.ui?.rewardGold?.toString() ?: "")

    /**
     * Both runnables hold a reference to this layout, and onPause removes them from root.
     */
    private val showRewardRunnable = ShowRewardRunnable(this)
    private val hideGainRewardRunnable = HideGainRewardRunnable(this)

    override fun onLayoutChanged(currMs: Int, lastMs: Int, totalMs: Int) {
        val clickRewardState = feedAdInfo.adInfo.ui?.enableImageTextClickReward
        if (clickRewardState == null || clickRewardState != 1) {
            return
        }
        if (canShowRewardAd) {
            return
        }
        if (noRewardAd) {
            return
        }
        // Progress during the first 500 ms is ignored, so the bar and text keep their initial
        // state.
        if (currMs <= 500) {
            return
        }
        // Reaching rewardTimeMs or a stalled position (currMs == lastMs) both count as reaching
        // the reward. For example, with rewardTimeMs 3000 and currMs 3000, the bar is set to 100.
        if (currMs >= rewardTimeMs || currMs == lastMs) {
            rewardReached = true
            triggerReward()

            setRewardText(if (hasClicked) feedAdInfo.adInfo.ui?.topTipClickText else achievedClickText, null)
            progressBar?.setProgress((currMs * 100f / rewardTimeMs).roundToInt())
        } else {
            // Remaining seconds come from two integer divisions. For example, with rewardTimeMs
            // 3000 and currMs 1200, 3 - 1 = 2 is put into the template. After the reward is
            // reached, no number is passed.
            setRewardText(
                if (rewardReached) {
                    if (hasClicked) {
                        feedAdInfo.adInfo.ui?.topTipClickText
                    } else {
                        achievedClickText
                    }
                } else {
                    if (hasClicked) {
                        hasClickedText
                    } else {
                        unmetClickText
                    }
                }, if (rewardReached) null else (rewardTimeMs / 1000 - currMs / 1000)
            )
        }

        // Once the reward has been reached, a later position below rewardTimeMs changes only the
        // text and leaves the bar as it was.
        if (rewardReached) {
            return
        }
        progressBar?.setProgress((currMs * 100f / rewardTimeMs).roundToInt())
    }

    /**
     * A click on the click area counts as the user's click, and it fires the reward at once if the
     * time was already reached.
     */
    override fun onViewClick(v: View) {
        root.performAdClick(v)
        hasClicked = true
        triggerReward()
    }

    override fun onCommonAction(action: String, value: Any?) {
        super.onCommonAction(action, value)
        when (action) {
            "setCanShowRewardAd" -> {
                // Only a Boolean value can turn on the delayed animation; any other value is
                // treated as false.
                val animation = if (value is Boolean) {
                    value
                } else false
                Logger2.info(TAG, "setCanShowRewardAd")
                canShowRewardAd = true
                // The panel switches to the guide-button text with a full bar, and because
                // canShowRewardAd is now true, onLayoutChanged stops changing it.
                setRewardText(feedAdInfo.adInfo.ui?.rewardGuideButtonText, null)
                progressBar?.setProgress(100)

                if (animation) {
                    root.postDelayed(showRewardRunnable, 100)
                }
                // Reports a strict exposure with actionFrom 72; onResume reports the same values
                // with 78.
                MadReportManager.reportExposeAction(
                    feedAdInfo.adInfo, ExposeInfo(ExposeType.STRICT, 1000, 100),
                    actionFrom = 72
                )

            }
            "setNoRewardAd" -> {
                Logger2.info(TAG, "setNoRewardAd")
                // canShowRewardAd is cleared as well, so a later visibility change will not play
                // the reward animation.
                noRewardAd = true
                canShowRewardAd = false
                rewardTextView?.text = feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText
                rewardTextView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                progressBar?.setProgress(0)
                rewardIconView?.visibility = View.GONE
            }
        }
    }

    /**
     * showGainRewardGif runs its own checks for window focus and for an animation already shown.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible && canShowRewardAd) {
            showGainRewardGif()
        }
    }

    override fun bindContent() {
        addClickArea()
        //显示点击获奖励视图
        addClickRewardView()
    }

    override fun onResume() {
        Logger2.info(
            TAG,
            "reportButtonExposeIfNeeded, isClickReward = ${feedAdInfo.adInfo.ui?.enableImageTextClickReward}"
        )
        // The exposure is reported only for click-reward ads, and only when the progress bar is
        // visible.
        if (feedAdInfo.adInfo.ui?.enableImageTextClickReward != 1) {
            return
        }
        val reporter = progressBar
        if (reporter != null && reporter.visibility == View.VISIBLE) {
            MadReportManager.reportExposeAction(
                feedAdInfo.adInfo, ExposeInfo(ExposeType.STRICT, 1000, 100),
                actionFrom = 78
            )
        }
    }

    /**
     * Removing the callbacks prevents the animation start or hide from running while paused.
     * gainAnimationShown stays true, so a cancelled animation is not tried again.
     */
    override fun onPause() {
        root.removeCallbacks(showRewardRunnable)
        root.removeCallbacks(hideGainRewardRunnable)
    }

    /**
     * Every "%d" in msg is replaced by second. When second is null, msg is shown unchanged,
     * including any "%d" it contains.
     */
    private fun setRewardText(msg: String?, second: Int?) {
        var finalMsg = msg
        if (msg != null && second != null) {
            finalMsg = msg.replace(placeholderRegex, second.toString())
        }
        rewardTextView?.text = finalMsg

        // The icon is loaded only on the first call. The flag is set before loading, so a failed
        // load is not retried.
        if (rewardIconLoaded) return
        rewardIconLoaded = true
        feedAdInfo.adInfo.ui?.rewardIcon?.also { icon ->
            val config = ITmeAdImageLoadProxy.Config(icon)
                .callback(ValueCallback<Any?> { resource ->
                    Logger2.debug(TAG, "setClickRewardText, load image finish value = $resource")
                    // A result that is not a Drawable falls back to the built-in gold icon.
                    rewardIconView?.setImageDrawable(
                        if (resource is Drawable) {
                            resource
                        } else {
                            context.resources.getDrawable(DrawableRes2.tme_ad_icon_gold_yellow)
                        }
                    )
                })
                .target(rewardIconView)
            TmeAdsCore.getImageLoader()?.load(context, config)
        }
    }

    /**
     * The reward fires only for enabled click-reward ads, once both the time has been reached and
     * a click has happened, and never a second time.
     */
    private fun triggerReward() {
        if (rewardCallbackSent) {
            return
        }
        if (feedAdInfo.adInfo.ui?.enableImageTextClickReward != 1) {
            return
        }
        if (!rewardReached || !hasClicked) {
            return
        }
        Logger2.info(TAG, "clickAd, call onReward")
        rewardCallbackSent = true
        rewardListener?.callOnReward()
    }

    private fun addClickRewardView() {
        val container = LayoutInflater.from(context)
            .inflate(AdLayoutIds.tme_ad_feed_ad_click_reward, root, false)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // A configured margin of 0 means the default of 20 dp is used.
        val margin = mediaOption.feedAdLayoutBottomMargin
        layoutParams.bottomMargin = if (margin == 0) {
            DisplayUtils2.dipToPx(context, 20f)
        } else {
            margin
        }
        // 0 is the parent id in ConstraintLayout, so this pins the panel to the bottom of root.
        layoutParams.bottomToBottom = 0
        root.addView(container, layoutParams)
        val progressBar: LinearProgressBar = container.findViewById(AdViewIds.tme_ad_progress)
        progressBar.tag = 1 * 1000
        // In the reward-ad state, a click asks for the reward ad and reports actionType 72.
        // Otherwise it counts as an ad click that may complete the reward.
        progressBar.setOnClickListener {
            if (canShowRewardAd) {
                //点击提现按钮
                rewardListener?.notifyClickShowRewardAd()
                //上报点击提现按钮点击事件
                MadReportManager.reportClickAction(
                    feedAdInfo.adInfo,
                    actionType = 72
                )
                return@setOnClickListener
            }
            root.performAdClick(it)
            hasClicked = true
            triggerReward()
        }

        progressBar.setProgress(0)
        // A missing or unparsable server colour falls back to a fixed red.
        val progressColorText = ColorUtils.parseColorOrNull(feedAdInfo.adInfo.ui?.rewardBtnColor)
            ?: Color.parseColor("#F64E4E")
        // Using the same colour at both gradient stops gives a solid fill.
        val progressColor = intArrayOf(progressColorText, progressColorText)
        progressBar.setProgressColor(progressColor)
        val backgroundColor = ColorUtils.parseColorOrNull(feedAdInfo.adInfo.ui?.buttonColor)
            ?: Color.parseColor("#33FFFFFF")
        progressBar.setGradientBackgroundColor(backgroundColor)

        this.progressBar = progressBar
        progressBar.setRoundRadius(DisplayUtils2.dipToPx(context, 40f))

        val corporationName = container.findViewById<TextView>(AdViewIds.tme_ad_corporation_name)
        corporationName.text = feedAdInfo.adInfo.ui?.corporateImageName

        val desc = container.findViewById<TextView>(AdViewIds.tme_ad_desc)
        // The description falls back to txt when desc is null or empty.
        var descStr = feedAdInfo.adInfo.ui?.desc ?: ""
        if (TextUtils.isEmpty(descStr)) {
            descStr = feedAdInfo.adInfo.ui?.txt ?: ""
        }
        desc.text = descStr
        setTruncatedText(desc, " ", "广告")

        val logoView = container.findViewById<RoundImageView>(AdViewIds.tme_ad_corporation_logo)
        logoView.setToCircleImageView()
        ImageLoader.getInstance().load(feedAdInfo.corporateLogoUrl, logoView)

        val clickHint = container.findViewById<TextView>(AdViewIds.tme_ad_click_hint)
        // When the server text is missing, a default "view details" hint is shown.
        clickHint.text = feedAdInfo.adInfo.ui?.imageTextUnmetOrClickButtonText  ?: "点击查看详情"
        clickHint.tag = 1 * 1000
        // Behaves the same as the progress bar's click listener.
        clickHint.setOnClickListener {
            if (canShowRewardAd) {
                //点击提现按钮
                rewardListener?.notifyClickShowRewardAd()
                //上报点击提现按钮点击事件
                MadReportManager.reportClickAction(
                    feedAdInfo.adInfo,
                    actionType = 72
                )
                return@setOnClickListener
            }
            root.performAdClick(it)
            hasClicked = true
            triggerReward()
        }
        // The hint view also serves as the reward text, so setRewardText replaces this initial
        // hint.
        rewardTextView = clickHint
        gainRewardImage = container.findViewById(AdViewIds.tme_ad_gain_reward)
        rewardIconView = container.findViewById(AdViewIds.tme_ad_reward_icon)
    }

    /**
     * gainAnimationShown limits the reward animation to one attempt for each layout instance.
     */
    private var gainAnimationShown = false
    private var rewardIconLoaded = false

    private fun showGainRewardGif() {
        // Without window focus, the method returns before setting the flag, so a later visibility
        // change can try again.
        if (!root.hasWindowFocus()) {
            Logger2.info(TAG, "showGainRewardGif, parent is not visible, return")
            return
        }
        if (gainAnimationShown) {
            Logger2.info(TAG, "showGainRewardGif, has shown animation, return")
            return
        }
        gainAnimationShown = true
        Logger2.debug(
            TAG, "showGainRewardGif, " + feedAdInfo.adInfo.ui?.rewardAchievementAnimation
        )
        feedAdInfo.adInfo.ui?.rewardAchievementAnimation?.also { url ->
            val config = ITmeAdImageLoadProxy.Config(url)
                .target(gainRewardImage)
                .skipDiskCache(false)
                .needReplay(false)
            config.gif(true)
            config.callback(ValueCallback<Any?> { resource ->
                Logger2.debug(TAG, "showGainRewardGif, value = $resource")
                // The animation is hidden 5 seconds after the load callback, whatever resource the
                // callback receives.
                root.postDelayed(hideGainRewardRunnable, 5000)
            })
            TmeAdsCore.getImageLoader()?.load(context, config)
        }
    }

    companion object {
        private const val TAG = "ClickRewardFeedAdLayoutImpl"
    }
}
