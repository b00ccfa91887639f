/*
 * Holds the reader's text styling: a design size in SP scaled by 0.9 to a pixel font size, plus a
 * typeface. Its builders turn title, author and label strings into spannables, using placeholder
 * words "head" and "space" that image and fixed-width spans cover. The companion keeps an
 * in-memory font size, loaded once from a global preference and written back only by saveFontSize.
 * LineBreakSpanImpl forces a line to a given pixel height.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget.typesetter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.annotation.Px

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil

import com.lordaren.modular.common.base.util.DensityUtil
import app.prefs.globalPref

import app.span.FixedWidthSpan
import app.span.RoundedBackgroundSpan
import app.span.UrlImageSpan
import app.span.UrlImageSpanParser

import app.resources6.ColorRes2

/**
 * 阅读器内容排版设定
 * @param mDesignSize 正文字体设计尺寸，单位SP
 * @param mFontFamily 正文字体类型
 */
data class ReaderTypographySetting(
    private val mDesignSize: Int, val mFontFamily: Typeface,
) {
    /// 字体尺寸，单位为px
    val fontSizePx: Float
        get() = DensityUtil.spToPxFloat(mDesignSize * 0.9f)

    /**
     * 换行Span的高度，单位px
     */
    val lineBreakPx: Float
        get() = fontSizePx

    /**
     * 行高比率范围
     */
    val lineHeightRange: Pair<Float, Float>
        get() = 0f to 1.2f

    /**
     * The span height equals fontSizePx, truncated to an int.
     */
    fun createLineBreakSpan(): Any {
        return LineBreakSpanImpl(lineBreakPx.toInt())
    }

    fun buildTitleText(title: String): CharSequence {
        // Blank titles come back unchanged, with no spans.
        if (title.isBlank()) return title
        val contentLength = title.length
        var spannable = SpannableString(title)
        spannable.setSpan(
            RelativeSizeSpan(1.4f), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            contentLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun buildAuthorText(context: Context, author: String, authorHeadUrl: String): CharSequence {
        if (author.isBlank()) return author
        // "head" sits at index 1, just after the newline, and is covered by the avatar image.
        // "space" is covered by a 10dp gap.
        var spannable = SpannableString("\nheadspace$author")
        var headTagStart = spannable.indexOf("head", startIndex = 0, ignoreCase = false)
        // The avatar is square at 1.4 times the font size, so a 40px font gives a 56px image.
        val px = (fontSizePx * 1.4f).toInt()
        val urlImg = UrlImageSpanParser(context)
        val drawable = urlImg.createDrawable(authorHeadUrl, px, px)
        spannable.setSpan(
            UrlImageSpan(urlImg, drawable, 1),
            headTagStart, headTagStart + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        var spaceTagStart = spannable.indexOf("space", startIndex = 0, ignoreCase = false)
        spannable.setSpan(
            FixedWidthSpan(DensityUtil.dpToPx(10)),
            spaceTagStart,
            spaceTagStart + "space".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        var authorStart = spannable.indexOf(author, startIndex = 0, ignoreCase = false)
        spannable.setSpan(
            RelativeSizeSpan(0.72f), authorStart, authorStart + author.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun buildLabelSpans(label: CharSequence?): CharSequence {
        // Null or blank labels yield an empty string, so nothing is added to the text.
        if (label == null||label.isBlank()) return ""
        var spannable = SpannableString("\n" + label)
        var s = label.toString()
        // For any label that gets here, start is 1. Only a string made entirely of newlines could
        // match at 0, and such a string is blank.
        var start = spannable.indexOf(s, startIndex = 0, ignoreCase = false)
        // 每段标签以零宽空格结尾
        var end = spannable.indexOf("\u200b", startIndex = start, ignoreCase = false)
        while (end != -1) {
            spannable.setSpan(
                RelativeSizeSpan(0.54f),
                start,
                end + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(
                RoundedBackgroundSpan(
                    Global.n().getColor(ColorRes2.story_reader_label_color),
                    Global.n().getColor(ColorRes2.story_reader_label_text_color),
                ),
                start,
                end + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val space = "space"
            // The search covers the rest of the text from the segment start, so the first "space"
            // at or after it gets a 6dp gap.
            var spaceTag = spannable.indexOf(space, startIndex = start, ignoreCase = false)
            if (spaceTag != -1) {
                spannable.setSpan(
                    FixedWidthSpan(DensityUtil.dpToPx(6)),
                    spaceTag,
                    spaceTag + space.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The next segment starts right after the zero-width space that closed this one.
            start = end + 1
            end = spannable.indexOf("\u200b", startIndex = start, ignoreCase = false)
        }
        return spannable
    }
    companion object {
        /**
         * -1 means no size has been saved, and it makes loadFontSize compute a default.
         */
        private var mFontSizeSp: Int by globalPref("NovelReaderFontSize", -1)

        /**
         * Read once when the companion initialises. Later changes go through setCachedFontSize.
         */
        private var cachedFontSize = loadFontSize().also {
            LogUtil.g("NovelTypographySetting", "init FontSize=$it, FontSizeSp=$mFontSizeSp")
        }

        fun getCachedFontSize(): Int = cachedFontSize

        /**
         * This changes memory only. saveFontSize must be called to persist the value.
         */
        fun setCachedFontSize(value: Int) {
            cachedFontSize = value
        }

        /**
         * Keeps the existing typeface, or Typeface.DEFAULT when setting is null, and replaces only
         * the size.
         */
        fun withDesignSize(
            setting: ReaderTypographySetting?,
            designSize: Int
        ): ReaderTypographySetting = ReaderTypographySetting(
            mDesignSize = designSize,
            mFontFamily = setting?.mFontFamily ?: Typeface.DEFAULT,
        )

        fun createDefault(): ReaderTypographySetting = ReaderTypographySetting(
            mDesignSize = getCachedFontSize(),
            mFontFamily = Typeface.DEFAULT,
        )

        fun loadFontSize(): Int {
            val sp = mFontSizeSp
            val result = if (sp == -1) {
                // 默认字号
                val defaultSp =
                    DensityUtil.spToPx(22f) /
                            DensityUtil.dpToPx(1)
                // The quotient is clamped to 16..40, so 50 becomes 40 and 12 becomes 16.
                defaultSp.coerceAtLeast(16).coerceAtMost(40)
            } else sp
            LogUtil.g("NovelTypographySetting", "readFontSizeFromCache: sp=$sp, result=$result")
            return result
        }

        /**
         * Writes the cached size to the preference, so the next loadFontSize returns it instead of
         * the default.
         */
        fun saveFontSize() {
            mFontSizeSp = getCachedFontSize()
            LogUtil.g("NovelTypographySetting", "saveFontSizeToCache: sp=$mFontSizeSp")
        }
    }

    /**
     * Combines LineHeightSpan and ParcelableSpan so the span both sets line height and can be
     * parcelled.
     */
    interface LineBreakSpan : LineHeightSpan, ParcelableSpan

    class LineBreakSpanImpl(
        @Px private val lineHeightPx: Int,
    ) : LineBreakSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanStartV: Int,
            v: Int,
            fm: Paint.FontMetricsInt
        ) {
            // The descent is scaled by lineHeightPx/height, and the ascent is set so the total
            // equals lineHeightPx. For example, ascent -30 and descent 10 with lineHeightPx 20
            // give descent 5 and ascent -15, a height of 20.
            val height = fm.descent - fm.ascent
            // This guard stops a division by zero or a negative height.
            if (height <= 0) return
            // 乘以比例差
            fm.descent = Math.round(fm.descent * (1f * lineHeightPx / height))
            fm.ascent = fm.descent - lineHeightPx
        }

        /**
         * Both type-id getters return this value.
         */
        fun spanTypeId(): Int = 28
        override fun describeContents(): Int = 0
        override fun getSpanTypeId(): Int = spanTypeId()
        // The platform's hidden half of ParcelableSpan (android-all declares it): the same id and
        // parcel as above.
        override fun getSpanTypeIdInternal(): Int = spanTypeId()
        override fun writeToParcelInternal(dest: Parcel, flags: Int) {
            dest.writeInt(lineHeightPx)
        }
        /**
         * Both parcel writers store only lineHeightPx.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(lineHeightPx)
        }
    }
}
