/*
 * Supplies the shared base for feed ad layouts built on a FeedLayoutMediaView. Subclasses
 * implement bindContent and may override the lifecycle, visibility and layout hooks, which do
 * nothing here. addClickArea adds a transparent strip at the top whose height comes from the ad's
 * UI info; it sends taps to onViewClick and long presses to the media controller listener.
 * setTruncatedText fits a description plus a trailing close label into at most two lines. It sets
 * the full text, waits for layout, picks a shortened form by line count (using truncateText when
 * no count is known), and then calls setSpannableText to turn the label into a clickable close
 * icon.
 */
package com.norratra.ad.feed.layout

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.env.span.CloseIconSpan
import com.norratra.ad.log.Logger2
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.DisplayUtils2
import tme.ad.resources.DrawableRes2

/**
 * Only root, context, feedAdInfo, mediaOption and container are kept as properties; the other
 * constructor arguments are accepted but not stored here.
 */
abstract class BaseFeedAdLayout(
    internal val root: FeedLayoutMediaView,
    internal val context: Context,
    internal val feedAdInfo: FeedAdInfo,
    videoSize: Int,
    extra: String?,
    isEnabled: Boolean,
    internal val mediaOption: MediaOption,
    playSeq: String,
    isAutoPlay: Boolean,
    isLoop: Boolean,
    loadingIndicator: LoadingIndicator? = null,
    internal val container: ViewGroup? = null,
    asset: BaseNativeAdAsset? = null
) {

    /**
     * Read once at construction and used by addClickArea, so later changes in screen width are not
     * picked up.
     */
    internal val screenWidth = DisplayUtils2.getScreenWidth(context)

    /**
     * Subclasses fill their views here; the hooks below do nothing by default, so subclasses
     * override only the ones they need.
     */
    abstract fun bindContent()
    open fun onResume() {}
    open fun onPause() {}
    open fun onWindowFocusChanged(hasWindowFocus: Boolean) {}
    open fun onDestroy() {}
    open fun onVisibilityChanged(isVisible: Boolean) {}
    open fun onLayoutChanged(left: Int, top: Int, right: Int) {}

    /**
     * The click strip from addClickArea calls this, so overriding it also changes what a tap on
     * that strip does.
     */
    open fun onViewClick(v: View) {
        root.performAdClick(v)
    }

    /**
     * The base version only logs the action name and ignores eventJson.
     */
    open fun onCommonAction(action: String, eventJson: Any?) {
        Logger2.info(TAG, "setCommonAction, $action")
    }

    /**
     * The strip is added only for area codes 1, 2 or 3. Any other code, including the default 4
     * used when ui or its field is null, leaves clickAreaHeight at 0 and adds nothing.
     */
    internal fun addClickArea() {
        var clickAreaHeight = 0
        // 视频监测点位区域， 1 全屏，2 上半屏（包含视频上半部分），3 上三分之一（包括视频上三分之一），其他值不添加点击区域
        val ui: UiInfo? = feedAdInfo.adInfo.ui
        val videoClickArea = ui?.videoClickArea ?: 4
        Logger2.info("FeedLayoutMediaView", "getClickAreaHeight, videoClickArea = $videoClickArea")
        // Width estimate is the screen width less 20dp in portrait or less 100dp otherwise; for
        // example, a 1080px screen at density 3 gives 1080 - 60 = 1020px in portrait.
        val width: Int = if (root.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth - DisplayUtils2.dipToPx(context, 20f)
        } else {
            screenWidth - DisplayUtils2.dipToPx(context, 100f)
        }
        // Height is a fraction of that width: with width 1020, code 1 gives 1020, code 2 gives 510
        // and code 3 gives 340, with fractions truncated toward zero.
        when (videoClickArea) {
            1 -> clickAreaHeight = width
            2 -> clickAreaHeight = (width / 2f).toInt()
            3 -> clickAreaHeight = (width / 3f).toInt()
        }
        if (clickAreaHeight != 0) {
            ConstraintLayout(context).also {
                it.tag = 1000
                // Excluded from accessibility so screen readers skip this invisible overlay.
                it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    clickAreaHeight
                ).apply {
                    // Full width, pinned to the parent's top edge.
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                it.setOnClickListener {
                    onViewClick(it)
                }
                // Returning true consumes every long press, so no click follows it, even when the
                // listener is not a MediaControllerListener and nothing else happens.
                it.setOnLongClickListener {
                    if (root.controllerListener is ExpressMediaControllerView.MediaControllerListener) {
                        (root.controllerListener as ExpressMediaControllerView.MediaControllerListener).onCoverLongClicked(
                            it
                        )
                    }
                    true
                }

                // Tints the strip only when the media option's extra map holds Boolean true under
                // showClickArea, which makes the otherwise transparent area visible; if parsing
                // the color fails, red is used instead.
                if (mediaOption.extra?.get("showClickArea") == true) {
                    it.setBackgroundColor(
                        ColorUtils.parseColorOrNull("#99f95644") ?: Color.RED
                    )
                }
                // Added after root's existing children, so it sits above them and receives touches
                // over the upper part of the media first.
                root.addView(it, layoutParams)
            }
        }
    }

    /**
     * 处理文字和“关闭”跟随换行
     * @param tvDesc TextView
     * @return String
     */
    internal fun truncateText(
        tvDesc: TextView,
        truncatedStringBuilder: StringBuilder,
        spaceText: String,
        logoText: String
    ): String {
        // Falls back to the screen width less 32dp when the view is not measured yet; twice this
        // value serves as the two-line limit below.
        val textWidth = if (tvDesc.width > 0) {
            tvDesc.width
        } else {
            (DisplayUtils2.getScreenWidth(context) - DisplayUtils2.dipToPx(context, 32f))
        }
        val currentText = truncatedStringBuilder.toString()
        // currentText is the full text including spaceText, and its width chooses the branch
        // below. The deletion that follows strips spaceText, so when callers pass the appended
        // suffix as spaceText, the builder is left holding the bare description.
        val lastTextWidth = tvDesc.paint.measureText(currentText)
        truncatedStringBuilder.delete(
            truncatedStringBuilder.length - spaceText.length,
            truncatedStringBuilder.length
        )
        // With textWidth 1000: a full text of 2300px goes here and loses one trailing character at
        // a time until description plus "... logo" fits in 2000px. A full text of 1400px with a
        // 900px description takes the next branch and puts the label on a new line. Anything else
        // keeps the full text minus one copy of logoText.
        var truncatedText = if (lastTextWidth > textWidth * 2) {
            val suffixText = "... $logoText"
            var truncatedTextWidth =
                tvDesc.paint.measureText("$truncatedStringBuilder$suffixText")
            while (truncatedTextWidth > textWidth * 2) {
                truncatedStringBuilder.deleteCharAt(truncatedStringBuilder.length - 1)
                val nextTextWidth =
                    tvDesc.paint.measureText("$truncatedStringBuilder$suffixText")
                // Breaks out when a deletion does not narrow the measured width, so the loop
                // cannot keep going on characters of zero width.
                if (!(nextTextWidth < truncatedTextWidth)) {
                    break
                } else {
                    truncatedTextWidth = nextTextWidth
                }
            }
            truncatedStringBuilder.append(suffixText)
            truncatedStringBuilder.toString()
        } else if (lastTextWidth > textWidth && tvDesc.paint.measureText(
                truncatedStringBuilder.toString()
            ) < textWidth
        ) {
            truncatedStringBuilder.append("\n $logoText")
            truncatedStringBuilder.toString()
        } else {
            // dropLast removes only one logoText copy, so with the doubled label from
            // setTruncatedText the text still ends with a space plus one label.
            currentText.dropLast(logoText.length)
        }
        return truncatedText
    }

    internal fun setSpannableText(tvDesc: TextView, tvLogo: String) {
        Logger2.debug(TAG, "setSpannableText")
        // Requires the shown text to end with tvLogo. Both spans cover exactly its last
        // tvLogo.length characters: one draws the close icon and the other sends taps to
        // root.performCloseClick.
        val spannableString = SpannableStringBuilder(tvDesc.text)
        val bgColor =
            ColorUtils.parseColorOrNull("#33FFFFFF") ?: -4145471
        // The close bitmap is decoded from resources on every call.
        spannableString.setSpan(
            CloseIconSpan(
                backgroundColor = bgColor,
                iconSpacing = 0f,
                iconColor = Color.parseColor("#CCFFFFFF"),
                iconHorizontalPadding = DisplayUtils2.dipToPx(context, 4f),
                iconSize = DisplayUtils2.spToPx(context, 9f),
                iconDrawable = BitmapFactory.decodeResource(
                    context.resources,
                    DrawableRes2.tme_ad_close_bold
                ),
                iconBgPadding = DisplayUtils2.spToPx(context, 9f),
                fillStyle = Paint.Style.FILL
            ),
            spannableString.length - tvLogo.length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Logger2.info(TAG, "click close button")
                    root.performCloseClick(widget)
                }
            },
            spannableString.length - tvLogo.length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvDesc.text = spannableString
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the close
        // label would not respond.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sets the full text first so the TextView lays it out. Inside doOnLayout it replaces the text
     * according to the line count, and then always applies the close spans, even if the
     * replacement threw.
     */
    fun setTruncatedText(tvDesc: TextView, spaceStr: String, logoText: String) {
        // The label is appended twice so each branch can trim one or both copies and still end
        // with exactly one, which setSpannableText then styles.
        val appendText = "$spaceStr$logoText$logoText"
        val fullText = "${tvDesc.text}$appendText"
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvDesc.maxLines = 2
        tvDesc.text = fullText
        tvDesc.ellipsize = TextUtils.TruncateAt.MIDDLE
        // doOnLayout runs the block at once if the view is already laid out, otherwise after its
        // next layout, so lineCount, width and layout are ready when it runs.
        tvDesc.doOnLayout {
            val lineCount = tvDesc.lineCount
            val truncatedStringBuilder = StringBuilder(fullText)
            var truncatedText: CharSequence?
            try {
                val text = when (lineCount) {
                    // No line count yet, so width measuring in truncateText decides, with the
                    // whole appended suffix passed as spaceText.
                    0 -> {
                        truncateText(
                            tvDesc,
                            truncatedStringBuilder,
                            appendText,
                            logoText
                        )
                    }
                    // Fits on one line, so only the extra label copy is removed, leaving the
                    // description, a space and one label.
                    1 -> {
                        truncatedStringBuilder.delete(
                            truncatedStringBuilder.length - logoText.length,
                            truncatedStringBuilder.length
                        )
                    }
                    // Two lines: if the bare description fits within the view width, the label
                    // moves alone to a new line; otherwise the full text minus one label is left
                    // to the view's own wrapping.
                    2 -> {
                        truncatedStringBuilder.delete(
                            truncatedStringBuilder.length - appendText.length,
                            truncatedStringBuilder.length
                        )
                        val truncatedTextWidth =
                            tvDesc.paint.measureText(truncatedStringBuilder.toString())
                        truncatedText = if (truncatedTextWidth <= tvDesc.width) {
                            truncatedStringBuilder.append("\n $logoText")
                        } else {
                            fullText.dropLast(logoText.length)
                        }
                        truncatedText
                    }
                    else -> {
                        // Other counts: cut fullText at the visible end of the second line, step
                        // back by the length of "... logo" and append it, so the label lands where
                        // the second line ends.
                        val end = tvDesc.layout.getLineVisibleEnd(1)
                        val logo = "... $logoText"
                        "${fullText.substring(0, end - logo.length)}$logo"
                    }
                }
                Logger2.info(
                    TAG,
                    "line count:$lineCount, truncatedText:$text, truncatedStringBuilder:$truncatedStringBuilder"
                )
                tvDesc.text = text
            } catch (e: Throwable) {
                Logger2.errorWithThrowable(TAG, "getTruncatedString, error: ", e)
            }
            setSpannableText(tvDesc, logoText)
        }
    }

    companion object {
        internal const val TAG = "BaseFeedAdLayout"
    }
}
