/*
 * Builds the mid-card overlay of a feed ad inside a FeedLayoutMediaView and drives its action
 * button during playback. bindContent creates a padded ConstraintLayout pinned to the root's
 * bottom and fills it with the logo and brand, the description and a hidden button. Depending on
 * config, it may also add an ad-mark pill directly to the root. As progress arrives through
 * onLayoutChanged, the button is shown once progress reaches the configured start point and runs a
 * two-phase background color animation, reporting each phase. animationPending and
 * highlightPending order those phases, and onPause drops a second phase that is still waiting.
 */
package com.norratra.ad.feed.layout

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import tme.ad.resources.AdViewIds
import tme.ad.resources.DrawableRes2

/**
 * 中插广告布局实现类
 * 可以进行播放视频来显示点击按钮等交互
 */
class MidCardFeedAdLayout(
    root: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    flowPosition: Int,
    adScene: String?,
    enableAutoPlay: Boolean,
    mediaOption: MediaOption,
    playSeq: String,
    adAudioEnable: Boolean,
    isInListPlayer: Boolean,
    asset: BaseNativeAdAsset?
) : BaseFeedAdLayout(
    root,
    context,
    feedAdInfo,
    flowPosition,
    adScene,
    enableAutoPlay,
    mediaOption,
    playSeq,
    adAudioEnable,
    isInListPlayer
) {

    /**
     * Holds the logo, brand, description and action button; the ad-mark pill is added to the root
     * instead, so hiding this container leaves the pill visible.
     */
    @JvmField
    var container2: ConstraintLayout? = null

    /**
     * Built in addActionButton with a GradientDrawable background, which is what
     * startButtonColorAnimation animates; stays null until bindContent runs.
     */
    @JvmField
    var actionButton: TextView? = null

    /**
     * 按钮颜色动画是否尚未开始
     */
    @JvmField
    var animationPending = true

    /**
     * 控制是否需要显示高亮动画
     */
    @JvmField
    var highlightPending = true

    /**
     * Posted on the action button after the first animation ends, so it runs the second phase once
     * highlightPending is already false.
     */
    @JvmField
    val delayedRunnable: Runnable = Runnable {
        startButtonColorAnimation()
    }

    /**
     * Runs one phase per call: highlightPending picks the phase, and the end listener chains the
     * second phase only after the first.
     */
    fun startButtonColorAnimation() {
        val actionButton = actionButton ?: return
        // Only a GradientDrawable is animated; any other background makes this call do nothing,
        // including the report.
        val bg = actionButton.background
        if (bg is GradientDrawable) {
            // Optional server color; it is used only as the second phase's end color.
            val defaultColor = feedAdInfo.adInfo.ui?.buttonColor
            val color: Int
            val colorEnd: Int
            if (highlightPending) {
                // 第一次：从透明过渡到半透明白色
                color = 0
                // The first phase starts from 0, a fully transparent int, so the button background
                // fades in.
                colorEnd = ColorUtils.parseColorOrNull("#4DFFFFFF") ?: 0x4DFFFFFF

                // The first and second phases report with actionFrom 25 and 26 respectively, and
                // the report is sent when the phase starts.
                MadReportManager.reportExposeAction(
                    feedAdInfo.adInfo,
                    exposeInfo = ExposeInfo(ExposeType.LOOSE, 0, 50),
                    actionFrom = 25
                )
            } else {
                // 第二次：从半透明白色过渡到按钮高亮色
                color = ColorUtils.parseColorOrNull("#4DFFFFFF") ?: 0x4DFFFFFF
                // A null or empty server color falls back to the fixed default; an unparsable one
                // falls back to the same int.
                colorEnd = if (defaultColor.isNullOrEmpty()) {
                    ColorUtils.parseColorOrNull("#FF22D59C") ?: -0xdd2a64
                } else {
                    ColorUtils.parseColorOrNull(defaultColor) ?: -0xdd2a64
                }

                MadReportManager.reportExposeAction(
                    feedAdInfo.adInfo,
                    exposeInfo = ExposeInfo(ExposeType.LOOSE, 0, 50),
                    actionFrom = 26
                )
            }
            // ObjectAnimator drives GradientDrawable.setColor through the "color" property,
            // animating the same drawable that addActionButton installed.
            val animator = ObjectAnimator.ofInt(bg, "color", color, colorEnd)
            animator.duration = 500L
            // ArgbEvaluator blends each channel, alpha included; plain int interpolation would
            // produce wrong intermediate colors.
            animator.setEvaluator(ArgbEvaluator())
            animator.start()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                // Only the end of the first phase schedules more work; after the second phase
                // highlightPending is false, so the chain stops.
                override fun onAnimationEnd(animator: Animator) {
                    // postDelayed reads this as milliseconds, so the default gap between the two
                    // phases is 2000 ms.
                    val id = feedAdInfo.adInfo.ui?.buttonHighlightTime ?: 2000
                    if (highlightPending) {
                        // Cleared before posting, so the delayed call takes the second branch and
                        // this listener does not post again.
                        highlightPending = false
                        this@MidCardFeedAdLayout.actionButton?.postDelayed(delayedRunnable, id.toLong())
                    }
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
        }


    }

    /**
     * Called as playback advances; only progress is used here.
     */
    override fun onLayoutChanged(progress: Int, positionOfDay: Int, totalDuration: Int) {
        // Example with the default of 1000: progress 999 keeps the button invisible, and progress
        // 1000 shows it and starts the first phase.
        val buttonStartTime = feedAdInfo.adInfo.ui?.buttonStartTime?.toInt() ?: 1000
        if (progress >= buttonStartTime) {
            actionButton?.visibility = View.VISIBLE
            // Progress keeps arriving past the threshold, so this flag makes the animation chain
            // start only once per layout.
            if (animationPending) {
                animationPending = false
                startButtonColorAnimation()
            }
        }
    }

    /**
     * 构建中插布局文档和点按钮
     */
    override fun bindContent() {
        // Recreated on every call, so the field always points at the newest container.
        container2 = ConstraintLayout(context)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Only a bottom constraint is set, so the container sits at the bottom of the root with
        // its height wrapping its content.
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        var bottomPadding = mediaOption.feedAdLayoutBottomMargin
        // Zero means unset here, so a configured margin of 0 still becomes 20dp of bottom padding.
        if (bottomPadding == 0) {
            bottomPadding = DisplayUtils2.dipToPx(context, 20F)
        }
        //20dp 102dp
        container2?.setPadding(
            DisplayUtils2.dipToPx(context, 20F),
            0,
            DisplayUtils2.dipToPx(context, 102F),
            bottomPadding
        )
        // Adds the container to the root before its children are created, so the later addView
        // calls on container2 find it non-null.
        this.root.addView(container2, layoutParams)

        // The description constrains itself below the logo's id, and the button below the
        // description's id, so these ids come from addLogoAndBrand and addDescription.
        addLogoAndBrand()
        addDescription()
        addClickArea()
        addActionButton()

        //加载按钮角标
        if (feedAdInfo.adInfo.ui?.enableIconText != 1) {
            // The ad mark is built only when enableIconText is exactly 1 and showAdLogoInMidcard
            // is false; every other combination just logs.
            Logger2.info("MidCardFeedAdLayoutImpl", "addCloseButton, server config not show ad mark")
        } else if (!mediaOption.showAdLogoInMidcard) {
            // logo in midcard
            val linearLayout = LinearLayout(context)
            // A tap on the pill counts as an ad click, the same as a tap on the button.
            linearLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    root.performAdClick(v)
                }
            })
            linearLayout.orientation = LinearLayout.HORIZONTAL
            // The pill is a fixed 20dp tall and as wide as its text and icon, pinned to the root's
            // top end with 20dp end and 54.5dp top margins.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtils2.dipToPx(context, 20F)
            )
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.endToEnd = ConstraintSet.PARENT_ID
            layoutParams.rightMargin = DisplayUtils2.dipToPx(context, 20F)
            layoutParams.topMargin = DisplayUtils2.dipToPx(context, 54.5F)
            val backgroundColorHex = "#BA383838"
            val rgb =
                ColorUtils.parseColorOrNull(backgroundColorHex) ?: 0xBA383838.toInt()
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(rgb)
            gradientDrawable.cornerRadius = DisplayUtils2.dipToPx(context, 4F).toFloat()
            linearLayout.background = (gradientDrawable)
            addAdMarkViews(linearLayout)
            // Attached to the root, not container2, so onWindowFocusChanged does not hide it.
            root.addView(
                linearLayout,
                layoutParams
            )
        } else {
            // In this branch the ad logo is handled by the media option rather than by this pill.
            Logger2.info("MidCardFeedAdLayoutImpl", "addCloseButton, config show ad logo in midcard, return")
        }

        actionButton?.tag = 1000
        // The button click forwards to the root's ad-click handling, passing the button as the
        // clicked view.
        actionButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                root.performAdClick(view)
            }

        })


    }

    /**
     * 给布局加上广告标
     */
    fun addAdMarkViews(parent: ViewGroup) {
        if (context == null) return
        val adLogo = TextView(context)
        // A missing iconText uses the fixed default label.
        val iconText = feedAdInfo.adInfo.ui?.iconText ?: "广告"
        adLogo.text = iconText
        val parseColor = ColorUtils.parseColorOrNull("#FFFFFF") ?: Color.WHITE
        adLogo.setTextColor(parseColor)
        // spToPx returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid scaling
        // twice.
        adLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils2.spToPx(context, 5f).toFloat())
        val textLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLayoutParams.setMargins(
            DisplayUtils2.dipToPx(context, 2F),
            0,
            DisplayUtils2.dipToPx(context, 2F),
            0
        )
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL
        // A 12dp square icon placed after the text, both centered vertically with 2dp side
        // margins.
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val logoWidth = DisplayUtils2.dipToPx(context, 12F)
        val imageLayoutParams = LinearLayout.LayoutParams(
            logoWidth,
            logoWidth
        )
        imageLayoutParams.setMargins(
            DisplayUtils2.dipToPx(context, 2F),
            0,
            DisplayUtils2.dipToPx(context, 2F),
            0
        )
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        imageView.setImageResource(DrawableRes2.tme_ad_ad_logo_with_close)

        if (parent.indexOfChild(adLogo) == -1) {
            parent.addView(adLogo, textLayoutParams)
        }
        if (parent.indexOfChild(imageView) == -1) {
            parent.addView(imageView, imageLayoutParams)
        }


    }

    /**
     * The whole container is removed from layout while the window lacks focus and shown again when
     * focus returns.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        container2?.visibility =
            if (hasWindowFocus) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Drops a pending second phase; animationPending is already false by then, so nothing in this
     * class posts it again.
     */
    override fun onPause() {
        actionButton?.removeCallbacks(delayedRunnable)
    }

    /**
     * 按钮
     */
    fun addActionButton() {
        // Replaces any earlier button, and the click listener is attached later in bindContent.
        actionButton = TextView(context)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Placed under the description by id with a 14dp gap and stretched across the container's
        // width.
        layoutParams.topToBottom = AdViewIds.tme_ad_tv_desc
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.topMargin = DisplayUtils2.dipToPx(context, 14F)

        // Same starting color the first animation phase fades toward, so the drawable matches the
        // animation's end state.
        val defaultTransparentColor = "#4DFFFFFF"  //默认半透明的颜色
        //创建Drawable
        val ss = ColorUtils.parseColorOrNull(defaultTransparentColor) ?: 0x4DFFFFFF.toInt()
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ss)

        //圆角矩形
        drawable.cornerRadius = DisplayUtils2.dipToPx(context, 4F).toFloat()
        val adInfo = feedAdInfo.adInfo.base
        // productType 12 selects the first default label; the flag is used only when the server
        // gives no button text.
        val isDownloadAd = adInfo?.productType == 12//是否是下载类广告
        //检查后台配置button文案 增加空格配置
        val buttonText = if (feedAdInfo.buttonText.isEmpty()) {
            if (isDownloadAd) {
                "立即下载  "
            } else {
                "查看详情  "
            }
        } else {
            // The two trailing spaces are needed: the ImageSpan replaces the last one with the
            // arrow, and the other stays as a gap before it.
            feedAdInfo.buttonText + "  "
        }
        val ssb = SpannableString(buttonText)
        // Example: "Go" becomes "Go  " with length 4, so the span covers index 3 to 4, the final
        // space, which renders as the arrow icon.
        ssb.setSpan(
            ImageSpan(context, DrawableRes2.tme_ad_action_button_arrow, ImageSpan.ALIGN_CENTER),
            buttonText.length - 1,
            buttonText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        //20dp
        val paddingVertical = DisplayUtils2.dipToPx(context, 20F)
        //10dp
        val paddingHorizontal = DisplayUtils2.dipToPx(context, 10F)

        actionButton?.apply {

            maxLines = 1
            setTextColor(ColorUtils.parseColorOrNull("#FFFFFF") ?: Color.WHITE)
            gravity = Gravity.CENTER

            // The 20dp value goes on the left and right edges and the 10dp value on the top and
            // bottom.
            setPadding(paddingVertical, paddingHorizontal, paddingVertical, paddingHorizontal)

            background = drawable
            text = ssb

        }
        container2?.addView(actionButton, layoutParams)
        // INVISIBLE keeps the button's space in the layout, so the container does not change size
        // when onLayoutChanged shows it.
        actionButton?.visibility = View.INVISIBLE

    }

    fun addDescription() {
        val textView = TextView(context)
        textView.id = AdViewIds.tme_ad_tv_desc
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topToBottom = AdViewIds.tme_ad_iv_logo
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.topMargin = DisplayUtils2.dipToPx(context, 12F)
        // The description is preferred and the title is the fallback; if both are null, the text
        // is empty.
        val description = feedAdInfo.adInfo.ui?.desc ?: ""
        val title = feedAdInfo.adInfo.ui?.txt ?: ""
        val resultTitle = if (TextUtils.isEmpty(description)) {
            title
        } else {
            description
        }
        //14sp
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        textView.setTextColor(Color.WHITE)
        //行间距21dp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setLineHeight exists only from API 28, so older devices keep the default line
            // spacing.
            textView.lineHeight = DisplayUtils2.dipToPx(textView.context, 21F)
        }
        textView.text = resultTitle

        // Long text is cut to two lines with an ellipsis at the end, which bounds the height the
        // button is placed under.
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        container2?.addView(textView, layoutParams)

    }

    fun addLogoAndBrand() {
        //logo
        val logoView = RoundImageView(context!!)
        logoView.id = AdViewIds.tme_ad_iv_logo
        //32dp
        val logoSize = DisplayUtils2.dipToPx(context, 32F)
        // The radius passed equals the full 32dp size.
        logoView.setRadius(logoSize)
        val layoutParams = ConstraintLayout.LayoutParams(
            logoSize, logoSize
        )
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        container2?.addView(logoView, layoutParams)
        // The logo image comes from the corporate logo URL through the shared ImageLoader.
        ImageLoader.getInstance().load(feedAdInfo.corporateLogoUrl, logoView)

        //brand
        val textView = TextView(context!!)

        val layoutBrand = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        layoutBrand.setMargins(DisplayUtils2.dipToPx(context, 10F), 0, 0, 0)
        // The top and bottom constraints both reference the logo, so the brand text is centered
        // vertically against it, 10dp to its right.
        layoutBrand.startToEnd = AdViewIds.tme_ad_iv_logo
        layoutBrand.topToTop = AdViewIds.tme_ad_iv_logo
        layoutBrand.bottomToBottom = AdViewIds.tme_ad_iv_logo
        //14sp
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        textView.setTextColor(Color.WHITE)
        //标题加粗
        textView.typeface = Typeface.DEFAULT_BOLD
        // A null brand name leaves the text empty.
        textView.text = feedAdInfo.adInfo.ui?.corporateImageName
        container2?.addView(textView, layoutBrand)


    }

}
