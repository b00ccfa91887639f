/*
 * Splits a chapter into page-sized Sections by measuring its text in an offscreen TextView. Both
 * updateSize and setTypographySetting must run before typesetChapter returns anything, and each
 * clears the cached measuring view so obtainMeasureView rebuilds it with the current size and font
 * settings. typesetChapter joins title, author block, labels and body into one spannable text. It
 * then calls measureSection repeatedly: each call lays out a bounded prefix, keeps the lines that
 * fit the content height, and passes the rest on as the next page's input. Size, setting and the
 * cached view are written under the instance lock.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.progress.countCodePoints
import app.reader.model.ReaderModel
import app.resources6.DimenRes

import cn.zenrevik.tingshu.sv.business.reader.widget.typesetter.ReaderTypographySetting

import com.tencent.component.utils.LogUtil

class NovelReaderPreTypesetter(
    private val mContext: Context,
) {
    /**
     * One measured page. startOffset and endOffset are 1-based, inclusive code-point positions
     * over the whole combined section text. lineCount is given the pixel height of the fitted
     * lines from findVisibleLines, not a count of lines.
     */
    open class Section(
        private val index: Int,
        private val mContent: CharSequence,
        val mLayout: Layout,
        val lineCount: Int,
        val spanCount: Int,
        val wordCount: Int,
        val startOffset: Int,
        val endOffset: Int,
    ) {
        override fun toString(): String = "Section[Index=$index, Words=$wordCount-[$startOffset,$endOffset]]"
    }

    /**
     * Content area after margins. It stays 0 until updateSize runs, which keeps obtainMeasureView
     * returning null.
     */
    private var contentWidth: Int = 0
    private var contentHeight: Int = 0
    @Volatile
    private var typographySetting: ReaderTypographySetting? = null
    @Volatile
    private var measureView: TextView? = null

    /**
     * -1 means no size has been given yet, so the first real size passed to updateSize always
     * counts as a change.
     */
    private var originWidth: Int = -1
    private var originHeight: Int = -1

    fun typesetChapter(chapterModel: ReaderModel): List<Section> {
        val displayContent = chapterModel.getDisplayContent()
        // Blank content yields no pages, and no measuring view is created.
        if (displayContent.isNullOrBlank()) return emptyList()
        // 排版准备
        val (typographySetting, measureView) = obtainMeasureView() ?: return emptyList()
        // 分页文字块构建
        val sectionText = buildSectionText(
            context = mContext,
            setting = typographySetting,
            title = chapterModel.title,
            content = displayContent,
            authorName = chapterModel.authorName,
            authorHead = chapterModel.authorHeadUrl,
            authorDesc = chapterModel.getDescription(),
        )
        val sections = ArrayList<Section>()
        LogUtil.g(
            TAG,
            "doTypesetting(${chapterModel.chapterId}) " +
                    "length=${displayContent.length}}"
        )
        // 分页排版逻辑
        var currentIndex = 0
        // Carries the previous page's endOffset so positions run on across pages. For example, a
        // first page of 120 code points covers 1..120 and the next starts at 121.
        var lastEndOffset = 0
        var sectionRemainText: CharSequence = sectionText
        // Stops when a measurement fails (null), keeping the pages built so far, or when the
        // remaining text is blank.
        while (true) {
            val measureRet = measureSection(
                textView = measureView,
                index = currentIndex,
                content = sectionRemainText,
                startOffset = lastEndOffset,
            ) ?: break
            val (section, remainText) = measureRet
            sections.add(section)
            sectionRemainText = remainText
            lastEndOffset = section.endOffset
            // A remainder of only whitespace does not become an empty trailing page.
            if (sectionRemainText.isBlank()) break
            currentIndex++
        }
        return sections
    }

    /**
     * Returns null until both sizes are positive and a setting is present. The view's layout
     * params carry the content size, and measureSection reads them back as exact measure specs, so
     * a view built before a size or setting change must not be reused.
     */
    @Synchronized
    fun obtainMeasureView(): Pair<ReaderTypographySetting, TextView>? {
        val width = contentWidth
        val height = contentHeight
        val setting = typographySetting
        if (width <= 0 || height <= 0 || setting == null) return null
        val textView = measureView ?: TextView(mContext).apply {
            layoutParams = FrameLayout.LayoutParams(width, height)
            ellipsize = TextUtils.TruncateAt.END
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
            breakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY
            // Inter-word justification is only available from API 26, so older devices measure
            // without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            typeface = setting.mFontFamily
            setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.fontSizePx)
            // The pair's first value goes to setLineSpacing as extra spacing in pixels and its
            // second as the multiplier.
            setting.lineHeightRange.let { setLineSpacing(it.first, it.second) }
        }.also { measureView = it }
        return setting to textView
    }

    /**
     * For example, an origin height of 2000 with margins of 100 and 80 gives 1820. Before
     * updateSize the origin is -1, so the result is negative and obtainMeasureView rejects it.
     */
    fun computeContentHeight(): Int {
        val resources = mContext.resources
        val paddingTop = resources.getDimensionPixelOffset(DimenRes.novel_reader_content_margin_top)
        val paddingBottom = resources.getDimensionPixelOffset(DimenRes.novel_reader_content_margin_bottom)
        return originHeight - paddingTop - paddingBottom
    }

    /**
     * Same derivation as computeContentHeight, using the start and end margins against
     * originWidth.
     */
    fun computeContentWidth(): Int {
        val resources = mContext.resources
        val paddingStart = resources.getDimensionPixelOffset(DimenRes.novel_reader_content_margin_start)
        val paddingEnd = resources.getDimensionPixelOffset(DimenRes.novel_reader_content_margin_end)
        return originWidth - paddingStart - paddingEnd
    }

    /**
     * Clearing measureView makes the next obtainMeasureView build a view with the new font and
     * spacing.
     */
    @Synchronized
    fun setTypographySetting(setting: ReaderTypographySetting) {
        typographySetting = setting
        measureView = null
        LogUtil.g(TAG, "setNewSetting=$setting")
    }

    @Synchronized
    fun updateSize(originWidth: Int, originHeight: Int): Boolean {
        if (this.originWidth == originWidth && this.originHeight == originHeight) return false
        this.originWidth = originWidth
        this.originHeight = originHeight
        val newContentWidth = computeContentWidth()
        val newContentHeight = computeContentHeight()
        contentWidth = newContentWidth
        contentHeight = newContentHeight
        measureView = null
        LogUtil.g(
            TAG,
            "setNewSize: Origin=${originWidth}x${originHeight}, " +
                    "Content=${newContentWidth}x${newContentHeight}"
        )
        return true
    }

    /**
     * Repeats obtainMeasureView's checks without taking the lock and without creating a view.
     */
    fun isReady(): Boolean {
        return contentWidth > 0 && contentHeight > 0
                && typographySetting != null
    }

    companion object {
        /**
         * Estimates a page range by assuming words are spread evenly across sections. For example,
         * 1000 chapter words over 4 sections gives 250 per section. A readTimestamp of 300 then
         * gives start (300/250+1)=2, and totalWords 600 gives end 2. A story scene always ends at
         * sectionCount.
         */
        fun computeSectionOffsets(
            totalWords: Long?,
            chapterModel: ReaderModel,
            sectionCount: Int,
        ): Pair<Int, Int> {
            val readTimestamp = chapterModel.readTimestamp
            val chapterWords = chapterModel.totalWords
            val realTotalWords = totalWords ?: chapterWords
            val wordPerSection = chapterWords.toFloat() / sectionCount
            val sectionStart = (readTimestamp / wordPerSection + 1).toInt()
            val sectionEnd = if (chapterModel.isStoryScene()) sectionCount else {
                (realTotalWords / wordPerSection).toInt()
            }
            return sectionStart to sectionEnd
        }

        /**
         * Walks lines top-down and stops at the first line whose bottom exceeds the height. It
         * returns the bottom of the last fitting line, that line's end offset, and whether every
         * line fit. For example, with line bottoms 60, 120 … 960, 1020 and a height of 1000, it
         * returns (960, end of the 16th line, false).
         */
        fun findVisibleLines(layout: Layout, height: Int): Triple<Int, Int, Boolean> {
            val lineCount = layout.lineCount
            var clipHeight = 0
            for (index in 0 until lineCount) {
                val lineBottom = layout.getLineBottom(index)
                if (lineBottom > height) {
                    val endOffset = layout.getLineEnd(index - 1)
                    return Triple(clipHeight, endOffset, false)
                } else {
                    clipHeight = lineBottom
                }
            }
            val endOffset = layout.getLineEnd(lineCount - 1)
            return Triple(clipHeight, endOffset, true)
        }

        /**
         * Lays out at most measuredMaxCount chars, so a whole chapter is never measured at once.
         * The view is reused across calls.
         */
        fun measureSection(
            textView: TextView,
            index: Int,
            content: CharSequence,
            startOffset: Int,
            measuredMaxCount: Int = 250,
        ): Pair<Section, CharSequence>? {
            val layoutParams = textView.layoutParams
            val contentWidth = layoutParams.width
            val contentHeight = layoutParams.height
            // Forces measure to recompute the layout even when the specs repeat from the previous
            // call.
            textView.forceLayout()
            textView.text = if (content.length > measuredMaxCount) {
                content.subSequence(0, measuredMaxCount)
            } else {
                content
            }
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY),
            )
            // A null layout ends typesetting in typesetChapter.
            val layout = textView.layout ?: run {
                LogUtil.l(TAG, "measure layout is null, text length=${content.length}")
                return null
            }
            // 查找当前布局能显示的最大行数（当前页最后1行可能只显示一半）
            val (measureHeight, endOffset, allLineFit) = findVisibleLines(layout, contentHeight)
            // 如果截取的文字未填满布局（且文字长度超出计算范围），则按步长增加计算文字长度
            if (allLineFit && content.length > measuredMaxCount && measuredMaxCount < 1000) {
                // When the truncated prefix fit completely but more text remains, the page may
                // hold more, so the prefix grows by 32 and is measured again. Starting from 250,
                // the last retry uses 1018 chars.
                val newMeasuredMaxCount = measuredMaxCount + 32
                LogUtil.l(
                    TAG,
                    "measure layout overflow, text length=${content.length}, max count=$newMeasuredMaxCount"
                )
                return measureSection(textView, index, content, startOffset, newMeasuredMaxCount)
            }
            // 记录分割带有区间标记的文字片段
            val remainText: CharSequence
            val spliceText: CharSequence
            // An end offset outside 1..length makes the whole measured content this page and
            // leaves no remainder.
            if (endOffset <= 0 || endOffset > content.length) {
                spliceText = content
                remainText = ""
            } else {
                val textLength = content.length
                spliceText = content.subSequence(0, endOffset)
                remainText = content.subSequence(endOffset, textLength)
            }
            // Counts the paragraph-break markers that fall inside this page.
            val spanCount = if (spliceText !is Spanned) {
                0
            } else {
                val spans = spliceText.getSpans(
                    0, spliceText.length,
                    ReaderTypographySetting.LineBreakSpan::class.java,
                )
                spans?.size ?: 0
            }
            // 构造段落数据并返回结果
            val wordCount = spliceText.countCodePoints()
            // Offsets count code points, so a surrogate pair counts once, while the split above
            // uses char indices. The +1 makes the start 1-based; for example, startOffset 120 with
            // 80 code points gives 121..200.
            return Section(
                index = index,
                mContent = spliceText,
                mLayout = layout,
                lineCount = measureHeight,
                spanCount = spanCount,
                wordCount = wordCount,
                startOffset = startOffset + 1,
                endOffset = startOffset + wordCount,
            ) to remainText
        }

        fun buildSectionText(
            context: Context,
            setting: ReaderTypographySetting,
            title: String,
            content: String,
            authorName: String,
            authorHead: String,
            authorDesc: CharSequence?,
        ): SpannableStringBuilder {
            // 正文和基本字段构建
            val contentLineBreak = "\u200B"
            val contentText = buildString {
                append("\n")
                append(contentLineBreak)
                append("\n")
                append(
                    Regex("\r\n|\n|\u200B").replace(content, "\n$contentLineBreak\n").trim()
                )
            }.let {
                SpannableString(it).apply {
                    // Attaches a separate span from createLineBreakSpan to each marker, covering
                    // exactly that one character.
                    var searchFrom = 0
                    while (true) {
                        val foundIndex = it.indexOf(contentLineBreak, searchFrom)
                        if (foundIndex == -1) break
                        searchFrom = foundIndex + contentLineBreak.length
                        setSpan(
                            setting.createLineBreakSpan(),
                            foundIndex,
                            searchFrom,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
            }
            val titleText: CharSequence = setting.buildTitleText(title)

            // 作者头图、作者名称和作者词
            val authorText = setting.buildAuthorText(context, authorName, authorHead)
            // 标签Span
            val labelSpans: CharSequence = setting.buildLabelSpans(authorDesc)

            // Title, author, labels and body are joined in this order. Section offsets therefore
            // count title and author text too, not just the body.
            return SpannableStringBuilder().apply {
                append(titleText).append(authorText)
                append(labelSpans).append(contentText)
            }
        }

        /**
         * Log tag shared by the instance and companion logging.
         */
        private const val TAG = "NovelReaderPreTypesetter"
    }
}
