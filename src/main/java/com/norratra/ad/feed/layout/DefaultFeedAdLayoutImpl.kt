/*
 * Builds and animates the default video feed ad card on a FeedLayoutMediaView. bindContent
 * inflates the card layout into the root, fills title, description, icon and button text from the
 * ad asset, and wires clicks to the root's close and ad-click handlers. The ui videoClickArea
 * value picks one of two modes, which set the panel's and buttons' starting offset and alpha and
 * which view carries the accessibility text. One cached AnimatorSet slides the panel and fades the
 * buttons; the feedOnRealShow and feedBindDataAgain actions start it and onDestroy cancels it.
 * initViews must run before bindData and buildAnimator, because they read the view fields it
 * fills.
 */
package com.norratra.ad.feed.layout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.DisplayUtils2
import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds
import tme.ad.resources.DrawableRes2

class DefaultFeedAdLayoutImpl(root: FeedLayoutMediaView, context: Context, feedAdInfo: FeedAdInfo, screenWidth: Int, posId: String?, autoPlay: Boolean, mediaOption: MediaOption, playSeq: String, isMute: Boolean, isLoop: Boolean, data: BaseNativeAdAsset?) : BaseFeedAdLayout(root, context, feedAdInfo, screenWidth, posId, autoPlay, mediaOption, playSeq, isMute, isLoop) {
    /**
     * Asset the card is filled from; when null, bindData skips every text, icon and label step but
     * still sets visibility, listeners and the starting offsets.
     */
    val data: BaseNativeAdAsset? = data
    var adPanel: ViewGroup? = null
    var iconView: ImageView? = null
    var nameView: TextView? = null
    var contentView: TextView? = null
    var exploreView: TextView? = null
    var removeAdView: TextView? = null
    var adMarkView: TextView? = null
    var maskView: ImageView? = null
    var explore1Button: Button? = null
    var explore2Button: Button? = null
    var rightImageView: ImageView? = null
    /**
     * Built once by buildAnimator and reused afterwards, so the mode in effect at the first build
     * decides which animators the set holds.
     */
    var animatorSet: AnimatorSet? = null
    var buttonText: String? = null
    /**
     * Stays true until bindData recomputes it, so buildAnimator must not run before bindData if
     * the mode should count.
     */
    var recOnlyButtonClickable = true

    /**
     * Turns the remove-ad view into a small translucent dark pill showing the given label with a
     * white close icon on its right.
     */
    fun styleRemoveAd(text: String) {
        var closeDrawable: Drawable? = root.resources.getDrawable(DrawableRes2.tme_ad_feed_logo_close)
        closeDrawable?.setColorFilter(PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN))
        removeAdView?.let {
            // The icon is sized square to the view's text size in pixels as read here, which is
            // before the 10sp size below is applied.
            val textSize = it.textSize
            val size = textSize.toInt()
            Logger.info("DefaultFeedAdLayoutImpl", "set mRemoveAd closeDrawable size:$size")
            closeDrawable?.setBounds(0, 0, size, size)
        }
        // setCompoundDrawables uses the bounds set above; with no remove-ad view the drawable
        // keeps no bounds and is not attached anywhere.
        removeAdView?.setCompoundDrawables(null, null, closeDrawable, null)
        var shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(0x4D000000)
        shape.cornerRadius = DisplayUtils2.dipToPx(4f)
        removeAdView?.background = shape

        removeAdView?.text = text
        removeAdView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        removeAdView?.setTextColor(Color.WHITE)
        removeAdView?.compoundDrawablePadding = DisplayUtils2.dipToPx(context, 2f)
        removeAdView?.setPadding(DisplayUtils2.dipToPx(context, 4f), DisplayUtils2.dipToPx(context, 2f), DisplayUtils2.dipToPx(context, 4f), DisplayUtils2.dipToPx(context, 2f))
    }


    override fun onCommonAction(action: String, info: Any?) {
        super.onCommonAction(action, info)
        // The when block below also handles feedOnRealShow, so this action reaches playRealShow
        // twice; the second call finds the cached set already started and does not start it again.
        if (action == "feedOnRealShow") {
            playRealShow()
        }

        when (action) {
            "feedOnRealShow" -> {
                playRealShow()
            }
            "feedBindDataAgain" -> {
                // Starts the cached set with no check of whether it has run or is running.
                val animatorSet = buildAnimator()
                animatorSet.start()
            }
        }
    }

    override fun bindContent() {
        initViews()
        bindData()
    }

    override fun onDestroy() {
        // Cancelling an AnimatorSet also fires onAnimationEnd, which puts the panel back at
        // translationY 0.
        animatorSet?.cancel()
    }

    fun bindData() {
        val uiInfo = feedAdInfo.adInfo.ui
        // Only the value 4 selects the button-only mode; a null ui or any other value selects the
        // animated panel mode.
        recOnlyButtonClickable = (uiInfo?.videoClickArea == 4)
        Logger.info("DefaultFeedAdLayoutImpl", "bindData, recOnlyButtonClickable:$recOnlyButtonClickable, title:${data?.getTitle()}")
        val logoArs = StringBuilder()
        data?.let {
            // The icon arrives through an asynchronous callback and is set only when the result is
            // a Drawable; if no image loader is registered, the icon is left empty.
            val downloadImageConfig = ITmeAdImageLoadProxy.Config(it.getIconImage()?.imgUrl).callback(ValueCallback {
                if (it is Drawable) {
                    iconView?.setImageDrawable(it)
                }
            }).target(iconView)
            TmeAdsCore.getImageLoader()?.load(context, downloadImageConfig)
            nameView?.text = data.getTitle()
            contentView?.text = data.getDescription()
            var buttonText = data.getButtonText()
            // Blank or null button text falls back to one fixed label for app ads and another for
            // all other ads.
            buttonText = when {
                buttonText.isNullOrBlank() -> {
                    if (data.isAppAd()) {
                        "立即下载"
                    } else {
                        "点击查看"
                    }
                }
                else -> {
                    data.getButtonText()
                }
            }
            this.buttonText = buttonText
            exploreView?.text = buttonText

            // Title, description and button text are joined with no separator; for example, title
            // "A", description "B" and button "C" give "ABC".
            logoArs.append(data.getTitle())
            logoArs.append(data.getDescription())
            logoArs.append(this.buttonText)

            // The same label feeds the hidden ad mark and the visible remove-ad pill.
            val adLogoText = data.getAdLogoText() ?: "广告"
            adMarkView?.text = adLogoText
            styleRemoveAd(adLogoText)
        }
        removeAdView?.visibility = View.VISIBLE
        adMarkView?.visibility = View.GONE

        removeAdView?.setOnClickListener {
            root.performCloseClick(it)
        }
        explore1Button?.setOnClickListener {
            root.performAdClick(it)
        }
        explore2Button?.setOnClickListener {
            root.performAdClick(it)
        }
        exploreView?.setOnClickListener {
            root.performAdClick(it)
        }

        // Animated mode parks the panel 50dp down with both buttons transparent, matching the
        // animator's start values; button-only mode starts at the end values instead, with
        // explore1 at 0.4.
        if (!recOnlyButtonClickable) {
            adPanel?.translationY = DisplayUtils2.dipToPx(50f)
            explore1Button?.alpha = 0f
            explore2Button?.alpha = 0f
        } else {
            adPanel?.translationY = 0f
            explore1Button?.alpha = 0.4f
            explore2Button?.alpha = 0.0f
        }
        // Exactly one of explore1 or the panel carries the joined text as its accessibility
        // description, depending on the mode.
        if (recOnlyButtonClickable) {
            explore1Button?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            explore1Button?.contentDescription = logoArs.toString()
        } else {
            explore1Button?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            adPanel?.contentDescription = logoArs.toString()
        }

        adPanel?.alpha = 1f
        adPanel?.visibility = View.VISIBLE
        iconView?.visibility = View.VISIBLE
        maskView?.visibility = View.VISIBLE
    }

    fun initViews() {
        // Runs before the layout is inflated into root.
        addClickArea()
        // With attachToRoot true the call returns root itself, so the lookups below search the
        // whole root, not only the new layout.
        val layout = LayoutInflater.from(context).inflate(AdLayoutIds.tme_ad_feed_video_item, root, true)
        maskView = layout?.findViewById(AdViewIds.tme_ad_feed_mask_view)

        maskView?.let {
            val mmp = it.layoutParams
            if (mmp != null) {
                // The mask height is 60% of the screen width; for example, 1080px gives 648px.
                mmp.height = (screenWidth * 0.6f).toInt()
            }
            it.layoutParams = mmp
        }

        adPanel = layout?.findViewById(AdViewIds.tme_ad_feed_layout_ad_panel)
        iconView = layout?.findViewById(AdViewIds.tme_ad_feed_layout_ad_icon)
        nameView = layout?.findViewById(AdViewIds.tme_ad_feed_tv_ad_name)
        contentView = layout?.findViewById(AdViewIds.tme_ad_feed_tv_ad_content)
        exploreView = layout?.findViewById(AdViewIds.tme_ad_feed_tv_ad_explore)
        removeAdView = layout?.findViewById(AdViewIds.tme_ad_feed_remove_ad_icon)
        adMarkView = layout?.findViewById(AdViewIds.tme_ad_feed_ad_mark)
        rightImageView = layout?.findViewById(AdViewIds.tme_ad_feed_img_ad_right)
        explore1Button = layout?.findViewById(AdViewIds.tme_ad_feed_btn_ad_explore1)
        explore2Button = layout?.findViewById(AdViewIds.tme_ad_feed_btn_ad_explore2)
        explore2Button?.setWidth(2000)
    }

    fun buildAnimator(): AnimatorSet {
        // Returns the cached set as is, even if the mode or extras have changed since it was
        // built.
        animatorSet?.let {
            return it
        }

        val adPanelAnimator = ObjectAnimator.ofFloat(adPanel, "translationY", DisplayUtils2.dipToPx(50f), 0f).apply {
            duration = 400
            repeatCount = 0
        }

        val buttonText1AlphaAnimator = ObjectAnimator.ofFloat(explore1Button, "alpha", 0f, 0.4f).apply {
            duration = 400
            repeatCount = 0
        }
        val buttonText2AlphaAnimator = ObjectAnimator.ofFloat(explore2Button, "alpha", 0f, 1f).apply {
            // This delay counts from when the set itself starts, after the set's own delay.
            startDelay = try {
                val recommendCardAdAnimTime2 = mediaOption.extra?.get("recommendCardAdAnimTime2")
                if (recommendCardAdAnimTime2 == null) {
                    Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, null")
                    1000
                } else {
                    Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, $recommendCardAdAnimTime2")
                    // A Long is used as is and any other value is parsed from its text, for
                    // example Int 1500 or "1500" gives 1500; a value that can't be parsed throws,
                    // which the catch turns into the default.
                    if (recommendCardAdAnimTime2 is Long) recommendCardAdAnimTime2 else recommendCardAdAnimTime2.toString().toLong()
                }

            } catch (e: Throwable) {
                Logger.errorWithThrowable("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime2, error", e)
                1000
            }
            duration = 400
            repeatCount = 0
        }

        return AnimatorSet().apply {
            // With no extras the set waits 2000ms. In animated mode the panel then slides up from
            // 2000 to 2400ms, and explore2 fades in from 3000 to 3400ms.
            startDelay = try {
                val recommendCardAdAnimTime1 = mediaOption.extra?.get("recommendCardAdAnimTime1")
                if (recommendCardAdAnimTime1 == null) {
                    Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, null")
                    2000
                } else {
                    Logger.info("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, $recommendCardAdAnimTime1")
                    if (recommendCardAdAnimTime1 is Long) recommendCardAdAnimTime1 else recommendCardAdAnimTime1.toString().toLong()
                }
            } catch (e: Throwable) {
                Logger.errorWithThrowable("DefaultFeedAdLayoutImpl", "getRecommendCardAdAnimTime1, error", e)
                2000
            }
            // In button-only mode only explore2 animates, and the panel and explore1 keep the
            // values bindData gave them.
            if (!recOnlyButtonClickable) {
                play(adPanelAnimator).with(buttonText1AlphaAnimator)
            }
            play(buttonText2AlphaAnimator)
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Snaps the panel to its rest position whether the set finished or was
                    // cancelled.
                    adPanel?.translationY = 0f
                }

                override fun onAnimationCancel(animation: Animator?) {
                    Logger.info(TAG, "onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator?) {
                    Logger.info(TAG, "onAnimationStart")
                }

            })
        }.also {
            animatorSet = it
        }
    }

    fun playRealShow() {
        Logger.info("DefaultFeedAdLayoutImpl", "onRealShow")

        // Makes the panel fully opaque before any animation, whatever alpha it had.
        adPanel?.alpha = 1f
        val animatorSet = buildAnimator()
        // After a full run explore2 sits at alpha 1, so later real-show events do not replay the
        // set; a set already started is not restarted either.
        if ((explore2Button?.alpha != 1f) && !animatorSet.isStarted)
            animatorSet.start()
    }

    companion object {
        private const val TAG = "DefaultFeedAdLayoutImpl"
    }
}
