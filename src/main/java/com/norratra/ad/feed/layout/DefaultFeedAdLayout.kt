/*
 * Builds a feed ad card by inflating a layout into the media view and filling its title,
 * description and call-to-action views from a native ad asset, then plays a delayed reveal
 * animation. bindContent must run first, because initViews finds the child views and bindData sets
 * each view's starting alpha and offset that the animation later moves from. The layout flag
 * recOnlyButtonClickable is set in bindData and read again in createAnimatorSet, so both decide
 * together whether the panel slides in or only the second button fades in. One AnimatorSet is
 * built lazily and cached, and onRealShow and the base-class action callbacks start it.
 */
package com.norratra.ad.feed.layout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.common.log.Logger
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.DisplayUtils2
import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds

/**
 * Holds its inflated child views as nullable fields, so a view missing from the layout is skipped
 * by the safe calls rather than failing.
 */
public class DefaultFeedAdLayout(root: FeedLayoutMediaView, context: Context, feedAdInfo: FeedAdInfo, index: Int, scene: String?, showAdLogoAndCloseAt: Boolean, mediaOption: MediaOption, playSeq: String, showCloseButton: Boolean, showAdLogo: Boolean, @JvmField public val adContent: BaseNativeAdAsset?) : BaseFeedAdLayout(root, context, feedAdInfo, index, scene, showAdLogoAndCloseAt, mediaOption, playSeq, showCloseButton, showAdLogo) {

    public companion object

    @JvmField
    public var adPanel: ViewGroup? = null
    @JvmField
    public var titleView: TextView? = null
    @JvmField
    public var contentView: TextView? = null
    @JvmField
    public var exploreView: TextView? = null
    @JvmField
    public var maskView: ImageView? = null
    @JvmField
    public var exploreButton1: Button? = null
    @JvmField
    public var exploreButton2: Button? = null
    @JvmField
    public var rightImageView: ImageView? = null
    /**
     * Cached by createAnimatorSet so repeated show events reuse one set instead of stacking new
     * animators on the same views.
     */
    @JvmField
    public var animatorSet: AnimatorSet? = null
    /**
     * Resolved label, stored so the accessibility description can reuse the same text after any
     * fallback.
     */
    @JvmField
    public var buttonText: String? = null
    /**
     * True when the ad's video click area equals 4; it is set in bindData and then chooses both
     * the starting view state and which animators play.
     */
    @JvmField
    public var recOnlyButtonClickable: Boolean = true

    /**
     * Routes base-class actions by name: a real-show event runs onRealShow, and a rebind starts
     * the cached or newly built animator set.
     */
    public override fun onCommonAction(action: String, result: Any?): Unit {
        super.onCommonAction(action, result)
        when(action) {
            "feedOnRealShow" -> this@DefaultFeedAdLayout.onRealShow()
        }

        when(action) {
            "feedOnRealShow" -> this@DefaultFeedAdLayout.onRealShow()
            "feedBindDataAgain" -> this@DefaultFeedAdLayout.createAnimatorSet().start()
        }

    }

    /**
     * Views must exist before bindData runs, since bindData only writes through the fields that
     * initViews fills.
     */
    public override fun bindContent(): Unit {
        this@DefaultFeedAdLayout.initViews()
        this@DefaultFeedAdLayout.bindData()
    }

    public fun bindData(): Unit {
        val asset = this@DefaultFeedAdLayout.adContent
        this@DefaultFeedAdLayout.recOnlyButtonClickable = this@DefaultFeedAdLayout.feedAdInfo.adInfo.ui?.videoClickArea == 4
        Logger.info("DefaultFeedAdLayoutImpl", "bindData, recOnlyButtonClickable:" + this@DefaultFeedAdLayout.recOnlyButtonClickable + ", title:" + this@DefaultFeedAdLayout.adContent?.getTitle())
        // Collects title, description and button label into one string, used as the content
        // description of whichever view accessibility will focus.
        val sb = StringBuilder()
        if (asset != null) {
            this@DefaultFeedAdLayout.titleView?.setText(asset.getTitle())
            val contentView = this@DefaultFeedAdLayout.contentView
            if (contentView != null) {
                contentView.setText(asset.getDescription())
                // The logo text falls back to a fixed label when the asset supplies none.
                setTruncatedText(contentView, "  ", asset.getAdLogoText() ?: "广告")
            }
            var btnTxt = asset.getButtonText()
            // Fall back to a default label when the asset has no usable button text
            if (btnTxt == null || btnTxt.isBlank()) {
                btnTxt = if (asset.isAppAd()) "立即下载" else "点击查看"
            }
            this@DefaultFeedAdLayout.buttonText = btnTxt
            this@DefaultFeedAdLayout.exploreView?.setText(btnTxt)
            sb.append(asset.getTitle())
            sb.append(asset.getDescription())
            sb.append(this@DefaultFeedAdLayout.buttonText)
        }
        // All three call-to-action views forward to the same ad click on the root media view, so a
        // tap on any of them counts as one ad click.
        this@DefaultFeedAdLayout.exploreButton1?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View): Unit {
                this@DefaultFeedAdLayout.root.performAdClick(v)
            }

        })
        this@DefaultFeedAdLayout.exploreButton2?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View): Unit {
                this@DefaultFeedAdLayout.root.performAdClick(v)
            }

        })
        this@DefaultFeedAdLayout.exploreView?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View): Unit {
                this@DefaultFeedAdLayout.root.performAdClick(v)
            }

        })
        // Starting state matches the animation's start values: with a false flag the panel sits
        // 50dp lower and both buttons are invisible, ready to slide and fade in; with a true flag
        // the panel and first button are already at their end values and only the second button
        // fades.
        if (!this@DefaultFeedAdLayout.recOnlyButtonClickable) {
            this@DefaultFeedAdLayout.adPanel?.setTranslationY(DisplayUtils2.dipToPx(50f))
            this@DefaultFeedAdLayout.exploreButton1?.setAlpha(0f)
            this@DefaultFeedAdLayout.exploreButton2?.setAlpha(0f)
        } else {
            this@DefaultFeedAdLayout.adPanel?.setTranslationY(0f)
            this@DefaultFeedAdLayout.exploreButton1?.setAlpha(0.2f)
            this@DefaultFeedAdLayout.exploreButton2?.setAlpha(0f)
        }
        // Exposes the first button to accessibility (value 1 is yes) when only the button is
        // clickable; otherwise hides it (2 is no) and describes the whole panel instead.
        if (this@DefaultFeedAdLayout.recOnlyButtonClickable) {
            this@DefaultFeedAdLayout.exploreButton1?.setImportantForAccessibility(1)
            this@DefaultFeedAdLayout.exploreButton1?.setContentDescription(sb.toString())
        } else {
            this@DefaultFeedAdLayout.exploreButton1?.setImportantForAccessibility(2)
            this@DefaultFeedAdLayout.adPanel?.setContentDescription(sb.toString())
        }
        this@DefaultFeedAdLayout.adPanel?.setAlpha(1f)
        this@DefaultFeedAdLayout.adPanel?.setVisibility(0)
        this@DefaultFeedAdLayout.maskView?.setVisibility(0)
    }

    public fun initViews(): Unit {
        this@DefaultFeedAdLayout.addClickArea()
        // With attachToRoot true, inflate returns the root itself, so the lookups below search the
        // whole root subtree.
        val adView: View? = LayoutInflater.from(this@DefaultFeedAdLayout.context).inflate(AdLayoutIds.tme_ad_feed_video_item_new, this@DefaultFeedAdLayout.root, true)
        val maskView = adView?.findViewById<ImageView>(AdViewIds.tme_ad_feed_new_mask_view)
        this@DefaultFeedAdLayout.maskView = maskView
        if (maskView != null) {
            val maskParams = maskView.getLayoutParams()
            // Mask height follows screen width, for example 1080px wide gives 648px tall.
            maskParams?.height = (this@DefaultFeedAdLayout.screenWidth * 0.6f).toInt()
            maskView.setLayoutParams(maskParams)
        }
        this@DefaultFeedAdLayout.adPanel = adView?.findViewById(AdViewIds.tme_ad_feed_new_layout_ad_panel)
        this@DefaultFeedAdLayout.titleView = adView?.findViewById(AdViewIds.tme_ad_feed_new_tv_ad_name)
        this@DefaultFeedAdLayout.contentView = adView?.findViewById(AdViewIds.tme_ad_feed_new_tv_ad_content)
        this@DefaultFeedAdLayout.exploreView = adView?.findViewById(AdViewIds.tme_ad_feed_new_tv_ad_explore)
        this@DefaultFeedAdLayout.rightImageView = adView?.findViewById(AdViewIds.tme_ad_feed_new_img_ad_right)
        this@DefaultFeedAdLayout.exploreButton1 = adView?.findViewById(AdViewIds.tme_ad_feed_new_btn_ad_explore1)
        this@DefaultFeedAdLayout.exploreButton2 = adView?.findViewById(AdViewIds.tme_ad_feed_new_btn_ad_explore2)
        this@DefaultFeedAdLayout.exploreButton2?.setWidth(2000)
    }

    /**
     * Returns the cached set if one exists, so the delays and listener below are set up only once
     * per layout.
     */
    public fun createAnimatorSet(): AnimatorSet {
        val existing = this@DefaultFeedAdLayout.animatorSet
        if (existing != null) {
            return existing
        }
        // Panel slides from 50dp below its place to 0 while the first button fades to 0.2 alpha,
        // both over 400ms.
        val animPanel = ObjectAnimator.ofFloat(this@DefaultFeedAdLayout.adPanel, "translationY", DisplayUtils2.dipToPx(50f), 0f)
        animPanel.setDuration(400)
        animPanel.setRepeatCount(0)
        val animBtn1 = ObjectAnimator.ofFloat(this@DefaultFeedAdLayout.exploreButton1, "alpha", 0f, 0.2f)
        animBtn1.setDuration(400)
        animBtn1.setRepeatCount(0)
        val animBtn2 = ObjectAnimator.ofFloat(this@DefaultFeedAdLayout.exploreButton2, "alpha", 0f, 1f)
        // Per-button delay defaults to 1000ms; a Long in the media extras is used as is, any other
        // value is parsed from its string, so 1500 or "1500" both give 1500, while an unparsable
        // value is logged and the default kept.
        var time2 = 1000L
        try {
            val cachV = this@DefaultFeedAdLayout.mediaOption.extra?.get("recommendCardAdAnimTime2")
            if (cachV == null) {
                Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, null")
            } else {
                Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, " + cachV)
                time2 = if (cachV is Long) cachV else java.lang.Long.parseLong(cachV.toString())
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, error", e)
        }

        animBtn2.setStartDelay(time2)
        animBtn2.setDuration(400)
        animBtn2.setRepeatCount(0)
        val animSet = AnimatorSet()
        // Same parsing for the whole set's delay, which defaults to 2000ms.
        var time1 = 2000L
        try {
            val cachV = this@DefaultFeedAdLayout.mediaOption.extra?.get("recommendCardAdAnimTime1")
            if (cachV == null) {
                Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, null")
            } else {
                Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, " + cachV)
                time1 = if (cachV is Long) cachV else java.lang.Long.parseLong(cachV.toString())
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, error", e)
        }

        // With both defaults the set waits 2000ms, then the second button waits another 1000ms, so
        // it becomes fully visible about 3400ms after start.
        animSet.setStartDelay(time1)
        // The panel and first-button animators join only when the whole panel is clickable,
        // mirroring the starting state chosen in bindData.
        if (!this@DefaultFeedAdLayout.recOnlyButtonClickable) {
            animSet.play(animPanel)?.with(animBtn1)
        }
        animSet.play(animBtn2)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator): Unit {
                Logger.info("DefaultFeedAdLayoutImpl", "onAnimationCancel")
            }

            // End also fires after a cancel, so the panel always comes to rest in its final
            // position.
            override fun onAnimationEnd(animation: Animator): Unit {
                this@DefaultFeedAdLayout.adPanel?.setTranslationY(0f)
            }

            override fun onAnimationRepeat(animation: Animator): Unit {
            }

            override fun onAnimationStart(animation: Animator): Unit {
                Logger.info("DefaultFeedAdLayoutImpl", "onAnimationStart")
            }

        })
        this@DefaultFeedAdLayout.animatorSet = animSet
        return animSet
    }

    /**
     * Forces the panel fully opaque before deciding whether to start the reveal.
     */
    public fun onRealShow(): Unit {
        Logger.info("DefaultFeedAdLayoutImpl", "onRealShow")
        this@DefaultFeedAdLayout.adPanel?.setAlpha(1f)
        val animSet = this@DefaultFeedAdLayout.createAnimatorSet()
        val exploreButton2 = this@DefaultFeedAdLayout.exploreButton2
        // Skips the start once button 2 is already fully shown or the set has started, so the
        // reveal is not replayed.
        if (!(exploreButton2 != null && exploreButton2.getAlpha() == 1f) && animSet.isStarted() == false) {
            animSet.start()
        }
    }

}
