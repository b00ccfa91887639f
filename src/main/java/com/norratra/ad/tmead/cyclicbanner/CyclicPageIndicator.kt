/*
 * Draws a row of pager dots in which the selected dot is enlarged and dots near the edges of the
 * visible window shrink or hide. setViewPager reads the item counts, registers a PageChangeHandler
 * and calls initDots. Each onPageSelected then calls swipeNext2, swipePrevious2 or setDotSizes2,
 * which rewrite the size pairs in dotSizes and may start a scroll through scrollToTarget. onDraw
 * moves the row offset and each drawn size a small step per frame and invalidates until both
 * settle. Set mode before setViewPager, because setViewPager, initDots and the handler all branch
 * on it.
 */
package com.norratra.ad.tmead.cyclicbanner

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.norratra.ad.common.log.Logger
import com.norratra.ad.widget.pager.PageChangeListener
import res.TmeAdColor
import tme.ad.resources.StyleableIds as TmeAdStyleable
import kotlin.math.max
import kotlin.math.min

/**
 * 循环轮播下方的指示器
 * 两种模式：0、默认模式；1、无限滚动模式
 * 总结：
 * 1、切换item不超过列表范围内，只做选中移动，到头尾越界时切换选中且移动列表；
 * 2、列表范围内，考虑是否越界，若越界则移动列表；
 */
@Suppress(
    "UNUSED_PARAMETER", "UNUSED_ANONYMOUS_PARAMETER",
    "ReplacePutWithAssignment", "FoldInitializerAndIfToElvis", "IfThenToSafeAccess"
)
/**
 * With the default dotCount of 2, maxShowCount is 6 and paddingDotCount is 8 (backupDotCount 4
 * plus decoratedDotCount 4), so mode 0 holds count + 8 size pairs and mode 1 holds dotCount + 4.
 * dotPosition is the visible slot of the selection, kept between 0 and dotCount - 1 in mode 0, and
 * selectedDotIndex is the dotSizes index drawn with selectedPaint.
 */
internal open class CyclicPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 0 default 默认，1 infinite 无限滚动
    var mode: Int = 0

    /**
     * 元素总数
     */
    var count = 0
        set(value) {
            // Assigning count only stores it and redraws; dotSizes is rebuilt only through
            // initDots or setDotSizes2.
            field = value
            invalidate()
        }

    /**
     * 看到的元素总数
     */
    private val maxShowCount: Int
        get() = dotCount + decoratedDotCount

    // 右侧补齐的也head部分一样大的dot数量
    private val backupDotCount: Int
        get() = 4

    // 包含装饰dot的总数
    private val decoratedDotCount: Int
        get() = 4

    // dot "总数"，count > dotCount 则需要更新dot的size来显示过渡状态
    val dotCount: Int

    // 包含装饰的总数
    private val paddingDotCount: Int
        get() = backupDotCount + decoratedDotCount

    //从左到右的位置，当前位置选中状态的dot
    private var dotPosition = 0

    // dotSizes中选中的未知
    private var selectedDotIndex = 0
    /**
     * init overwrites both colors from the styled attributes, and onDraw uses selectedPaint only
     * for the dot at selectedDotIndex.
     */
    val defaultPaint = Paint().apply { isAntiAlias = true }
    val selectedPaint = Paint().apply { isAntiAlias = true }
    /**
     * Set only by setViewPager and null until a pager is bound; while null, onSaveInstanceState
     * saves page 0 and onRestoreInstanceState skips handing the page over.
     */
    internal var pageChangeHandler: PageChangeHandler? = null
        private set
    /**
     * Element 0 is the offset added to every dot and element 1 the offset it moves toward.
     * scrollToTarget replaces the pair, and onDraw moves element 0 by up to 1.2 px per frame until
     * the two match, so a swipe that sets [scrollOffset, 0] starts the row one slot to the right
     * and slides it back.
     */
    private var scrollState = arrayOf(0f, 0f)

    /**
     * 真正的item总数
     */
    var realCount = 0

    /**
     * 每个指示点的大小，默认 NORMAL
     * 每个指示点有前后两个size，比如NORMAL ——> TINY：[3, 2]
     */
    private var dotSizes: Array<Array<Float>> = arrayOf()

    /**
     * When true, onDraw centers the dots at half the measured height; otherwise it places their
     * centers dotRadius below the top.
     */
    var centerVertical: Boolean

    /**
     * 每个指示点中间的间隔
     */
    val dotSpacing: Float

    /**
     * Kept so the next setViewPager call can unregister the current handler from this pager.
     */
    internal var viewPager: IViewPager? = null
        private set

    private companion object {
        /**
         * These are the fallbacks for attributes that are not set. Each one truncates density
         * times dp to whole pixels, so at a density of 2.75, dpToPx(3) gives 8 px.
         */
        val dotSpacingPx = dpToPx(5).toFloat()
        val defaultColorResId = TmeAdColor.tme_ad_white_50_opacity
        val defaultDotSizePx =
            dpToPx(3).toFloat()
        /**
         * Computed from 3.5 dp here because dpToPx takes an Int; at density 2.75 this gives 9.625,
         * truncated to 9 px.
         */
        val selectedDotSizePx =
            (Resources.getSystem().displayMetrics.density * 3.5f).toInt().toFloat()
        val smallDotSizePx =
            dpToPx(2).toFloat()
        val tinyDotSizePx =
            dpToPx(1).toFloat()
        /**
         * dpToPx(0) is 0 px. hiddenDotSize always takes this value because init does not read it
         * from attributes, and onDraw compares sizes with it to find hidden dots.
         */
        val hiddenDotSizePx =
            dpToPx(0).toFloat()

        /**
         * 根据像素密度转换：dp ——> px
         */
        fun dpToPx(dp: Int): Int {
            // Uses the system display metrics rather than this view's context, and truncates
            // toward zero instead of rounding.
            val density = Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }

        /**
         * Returns a new array on each call, so every dot owns its pair; onDraw writes element 1 in
         * place, which would change other dots if one pair were shared.
         */
        fun filledPair(value: Float): Array<Float> {
            return arrayOf(value, value)
        }
    }

    /**
     * 小圆点
     */
    val defaultDotSize: Float

    /**
     * 选择
     */
    val selectedDotSize: Float

    /**
     * 边缘过度大小的dot
     */
    private val smallDotSize: Float

    /**
     * 边缘过度大小的dot
     */
    private val tinyDotSize: Float

    /**
     * 隐藏的dot大小
     */
    private val hiddenDotSize: Float

    init {
        // Each read falls back to the companion defaults when the attribute is absent; dotCount
        // defaults to 2 and centerVertical to true.
        val typedArray = context.obtainStyledAttributes(attrs, TmeAdStyleable.TMEAdCyclicPageIndicator)

        dotCount = typedArray.getInteger(
            TmeAdStyleable.TMEAdCyclicPageIndicator_defaultDotCount,
            2
        )

        dotSpacing = typedArray.getDimension(
            TmeAdStyleable.TMEAdCyclicPageIndicator_dotSpacing,
            dotSpacingPx
        )

        // 默认指示点颜色
        defaultPaint.color = typedArray.getColor(
            TmeAdStyleable.TMEAdCyclicPageIndicator_defaultColor,
            ContextCompat.getColor(context, defaultColorResId)
        )

        // 选择指示点颜色
        selectedPaint.color = typedArray.getColor(
            TmeAdStyleable.TMEAdCyclicPageIndicator_selectedColor,
            ContextCompat.getColor(context, android.R.color.white)
        )

        defaultDotSize = typedArray.getDimension(
            TmeAdStyleable.TMEAdCyclicPageIndicator_defaultDotSize,
            defaultDotSizePx
        )

        selectedDotSize = typedArray.getDimension(
            TmeAdStyleable.TMEAdCyclicPageIndicator_selectedDotSize,
            selectedDotSizePx
        )

        smallDotSize = typedArray.getDimension(
            TmeAdStyleable.TMEAdCyclicPageIndicator_smallDotSize,
            smallDotSizePx
        )

        tinyDotSize = typedArray.getDimension(
            TmeAdStyleable.TMEAdCyclicPageIndicator_tinyDotSize,
            tinyDotSizePx
        )

        centerVertical = typedArray.getBoolean(
            TmeAdStyleable.TMEAdCyclicPageIndicator_centerVertical,
            true
        )

        hiddenDotSize = hiddenDotSizePx

        // Recycled once every value has been read, so typedArray must not be used after this
        // point.
        typedArray.recycle()
    }

    /**
     * 渲染左边的padding，首尾dot相差dotSpacing
     */
    private val initPadding: Float
        get() = dotSpacing

    /**
     * dot的最大半径
     */
    val dotRadius = max(defaultDotSize, selectedDotSize)

    // 每次平移的距离
    private val scrollOffset: Float
        get() = dotRadius * 2 + dotSpacing

    /**
     * 正常情况下的宽度
     */
    val defaultWidth: Int
        get() = (maxShowCount * dotRadius * 2 + (maxShowCount + 1) * dotSpacing).toInt() +
                paddingStart + paddingEnd

    val dotSizeSmall: Float
        get() = smallDotSize

    val dotSizeTiny: Float
        get() = tinyDotSize

    /**
     * The height fits the largest dot diameter plus vertical padding, for example 14 px plus
     * padding when dotRadius is 7.
     */
    private val defaultHeight: Int
        get() =
            (dotRadius * 2).toInt() + paddingTop + paddingBottom

    // View holds a static resolveSize(int, int): the JVM name keeps the two apart.
    @JvmName("resolveDotSize")
    fun resolveSize(defaultSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        // EXACTLY always takes the spec size. AT_MOST and UNSPECIFIED take the default unless it
        // is zero or less, and under AT_MOST the spec size is returned when the default exceeds
        // it.
        val useSpecSize = when (specMode) {
            MeasureSpec.EXACTLY -> {
                true
            }
            MeasureSpec.AT_MOST -> {
                defaultSize <= 0 || defaultSize > specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                defaultSize <= 0
            }
            else -> false
        }
        return if (useSpecSize) specSize else defaultSize
    }

    /**
     * 选中下一个dot，超出界面时平移列表；
     * 每个dot的[0]为最新大小，[1]在onDraw中逐步过渡到[0]
     */
    fun swipeNext2() {
        // Any exception from the index arithmetic is logged and swallowed, leaving
        // selectedDotIndex, dotPosition and dotSizes as far as they had been updated.
        try {
            // Nothing moves before initDots or setDotSizes2 has built dotSizes, or while the pager
            // reports no items.
            if (count == 0 || dotSizes.isEmpty()) {
                return
            }
            // Mode 1 keeps its own fixed window and writes the sizes to start from instead of the
            // target sizes.
            if (mode == 1) {
                swipeNextInfiniteMode2()
                return
            }
            // 确定选中索引
            val selectedIndex = selectedDotIndex + 1
            selectedDotIndex = selectedIndex

            // The old selection returns to the default size and the new one takes the selected
            // size. Kotlin's % keeps the sign, so a negative selectedIndex yields a negative
            // remainder, which the indices check skips.
            val selectedIndex4List = (selectedIndex - 1) % dotSizes.size
            if (selectedIndex4List in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                dotSizes[selectedIndex4List][0] = defaultDotSize
            }
            val selectedIndex4ListCurrent = selectedIndex % dotSizes.size
            if (selectedIndex4ListCurrent in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                dotSizes[selectedIndex4ListCurrent][0] = selectedDotSize
            }

            // 移动模块位置，超出界面时需移动
            if (dotPosition + 1 > dotCount - 1) {
                // One slot width, 2 * dotRadius + dotSpacing; onDraw slides the row from this
                // offset back to 0.
                val totalDotSize = scrollOffset
                Logger.debug("PageIndicator", "swipeNext, dotPosition =$dotPosition, scrollToTarget = $totalDotSize")
                scrollToTarget(arrayOf(totalDotSize, 0f))
                // With dotCount 2 and selectedIndex 7, the result is 4 tiny, 5 small, 6 default
                // (the previous selection), 7 selected, 8 small, 9 tiny and every other index
                // hidden: six visible dots.
                if (selectedIndex - dotCount in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                    dotSizes[selectedIndex - dotCount][0] = smallDotSize
                }
                if (selectedIndex - dotCount - 1 in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                    dotSizes[selectedIndex - dotCount - 1][0] = tinyDotSize
                }
                for (index in selectedIndex - dotCount - 2 downTo 0) {
                    // @TmeLint CollectionDirectGetCheck
                    if (index in dotSizes.indices) {
                        dotSizes[index][0] = hiddenDotSize
                    }
                }
                // These indices are bounded by lastIndex and not wrapped, so near the end of
                // dotSizes fewer trailing dots receive the small and tiny sizes.
                if (selectedIndex + 1 <= dotSizes.lastIndex) {
                    dotSizes[selectedIndex + 1][0] = smallDotSize
                }
                if (selectedIndex + 2 <= dotSizes.lastIndex) {
                    dotSizes[selectedIndex + 2][0] = tinyDotSize
                }
                for (index in selectedIndex + 3 until dotSizes.size) {
                    if (index >= 0) {
                        dotSizes[index][0] = hiddenDotSize
                    }
                }
            } else {
                Logger.debug("PageIndicator", "swipeNext, dotPosition = $dotPosition,scrollToTarget = 0")
                // Only the slot advances; sizes other than the two swapped above stay unchanged.
                ++dotPosition
            }

            Logger.debug(
                "PageIndicator",
                "swipeNext() result: " +
                        "position = ${selectedIndex}, " +
                        "dotSizes = [${dotSizes.map { it[0].toInt() }.joinToString(",")}]"
            )
        } catch (e: Throwable) {
            Logger.errorWithThrowable("PageIndicator", "swipeNext, error: ", e)
        }
    }

    /**
     * Indexes 0 to 5 directly, so dotSizes must come from the mode-1 branch of initDots with
     * dotCount of at least 2. Through swipeNext2 an exception is logged; a direct call lets it
     * propagate.
     */
    fun swipeNextInfiniteMode2() {
        // 确定选中索引
        ++selectedDotIndex
        // Upper clamp at dotCount + 1, while swipePreviousInfiniteMode2 clamps from below at
        // dotCount. With dotCount 2, initDots sets 2, one next swipe gives 3, and further ones
        // stay at 3.
        if (selectedDotIndex > dotCount + 1) {
            selectedDotIndex = dotCount + 1
        }

        // 移动模块位置，超出界面时需移动
        if (dotPosition + 1 > dotCount - 1) {
            // Only element 1 is written. These are the sizes drawn on the next frame, and onDraw
            // then moves them toward the layout that initDots left in element 0 while the offset
            // slides from one slot back to 0.
            dotSizes[0][1] = smallDotSize
            dotSizes[1][1] = defaultDotSize
            dotSizes[2][1] =
                selectedDotSize
            dotSizes[3][1] =
                smallDotSize
            dotSizes[4][1] = tinyDotSize
            dotSizes[5][1] = hiddenDotSize

            val totalDotSize = scrollOffset
            Logger.debug(
                "PageIndicator", "swipeNextInfiniteMode, dotPosition =$dotPosition," +
                        " scrollToTarget = $totalDotSize"
            )
            scrollToTarget(arrayOf(totalDotSize, 0f))
        } else {
            Logger.debug(
                "PageIndicator",
                "swipeNextInfiniteMode, " +
                        "dotPosition = $dotPosition," +
                        "scrollToTarget = 0"
            )
            // Until the selection reaches the last slot, only dotPosition moves and dotSizes is
            // left unchanged.
            ++dotPosition
        }

        Logger.debug(
            "PageIndicator",
            "swipeNextInfiniteMode() result: " +
                    "dotSizes = [${dotSizes.map { it[0].toInt() }.joinToString(",")}]"
        )
    }

    /**
     * Called by setViewPager and onRestoreInstanceState. Resets dotPosition and drops any running
     * scroll by returning scrollState to [0, 0].
     */
    fun initDots(position: Int, count: Int) {
        dotPosition = 0

        if (mode == 0) {
            // Advances the slot once per page up to the last slot, so dotPosition ends as
            // min(position, dotCount - 1); for example, position 5 with dotCount 2 gives 1, and a
            // negative position leaves 0.
            repeat(position) {
                // 向左滚动了position个
                val totalDotsOffset: Int = dotPosition + 1
                if (totalDotsOffset <= dotCount - 1) {
                    dotPosition = totalDotsOffset
                }
            }
            setDotSizes2(position, count)
        } else {
            // Mode 1 ignores position and count. It builds maxShowCount pairs, fills indices 0 to
            // 5 with tiny, small, selected, default, small, tiny, leaves any further pairs at 0,
            // and marks index 2 as selected.
            dotSizes = Array(maxShowCount) { arrayOf(0f, 0f) }
            selectedDotIndex = decoratedDotCount / 2
            dotSizes[0] = filledPair(tinyDotSize)
            dotSizes[1] = filledPair(smallDotSize)
            dotSizes[2] = filledPair(selectedDotSize)
            dotSizes[3] = filledPair(defaultDotSize)
            dotSizes[4] = filledPair(smallDotSize)
            dotSizes[5] = filledPair(tinyDotSize)
        }

        scrollState = arrayOf(0f, 0f)
    }

    /**
     * Mirrors swipeNext2 in the other direction: the selection moves one index left, and the row
     * scrolls by a negative slot width when the selection is already in slot 0.
     */
    fun swipePrevious2() {
        try {
            if (count == 0 || dotSizes.isEmpty()) {
                return
            }

            if (mode == 1) {
                swipePreviousInfiniteMode2()
                return
            }

            val selectedIndex = selectedDotIndex - 1
            selectedDotIndex = selectedIndex

            // The old selection, now at selectedIndex + 1, returns to the default size.
            val selectedIndex4List = (selectedIndex + 1) % dotSizes.size
            if (selectedIndex4List in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                dotSizes[selectedIndex4List][0] = defaultDotSize
            }
            val selectedIndex4ListCurrent = selectedIndex % dotSizes.size
            if (selectedIndex4ListCurrent in dotSizes.indices) { // @TmeLint CollectionDirectGetCheck
                dotSizes[selectedIndex4ListCurrent][0] = selectedDotSize
            }

            // 移动模块位置，超出界面时需移动
            if (dotPosition - 1 < 0) {
                // With dotCount 2 and selectedIndex 6 in slot 0, the result is 4 tiny, 5 small, 6
                // selected, 7 default (the previous selection), 8 small, 9 tiny and every other
                // index hidden.
                val totalDotSize = -scrollOffset
                Logger.debug(
                    "PageIndicator",
                    "swipePrevious, dotPosition = $dotPosition, scrollToTarget = $totalDotSize"
                )
                scrollToTarget(arrayOf(totalDotSize, 0f))
                // Dots dotCount places after the selection become small, then tiny, and later ones
                // hide. The lastIndex bounds skip writes past the end, and the index >= 0 test
                // skips starts below zero.
                if (dotCount + selectedIndex <= dotSizes.lastIndex) {
                    dotSizes[dotCount + selectedIndex][0] = smallDotSize
                }
                if (selectedIndex + dotCount + 1 <= dotSizes.lastIndex) {
                    dotSizes[selectedIndex + dotCount + 1][0] = tinyDotSize
                }
                for (index in dotCount + selectedIndex + 2 until dotSizes.size) {
                    if (index >= 0) {
                        dotSizes[index][0] = hiddenDotSize
                    }
                }
                if (selectedIndex - 1 in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                    dotSizes[selectedIndex - 1][0] = smallDotSize
                }
                if (selectedIndex - 2 in dotSizes.indices) {  // @TmeLint CollectionDirectGetCheck
                    dotSizes[selectedIndex - 2][0] = tinyDotSize
                }
                for (index in selectedIndex - 3 downTo  0) {
                    // @TmeLint CollectionDirectGetCheck
                    if (index in dotSizes.indices) {
                        dotSizes[index][0] = hiddenDotSize
                    }
                }
            } else {
                Logger.debug("PageIndicator", "swipePrevious, dotPosition = $dotPosition, scrollToTarget = 0")
                // The slot moves left with no scroll and no size change beyond the two made above.
                --dotPosition
            }

            Logger.debug(
                "PageIndicator",
                "swipePrevious() result: position = ${selectedIndex}, " +
                        "dotSizes = [${dotSizes.map { it[0].toInt() }.joinToString(",")}]"
            )
        } catch (e: Throwable) {
            Logger.errorWithThrowable("PageIndicator", "swipePrevious, error: ", e)
        }
    }

    // 修改dotSizes, sizes自然成循环形势
    @Suppress("IfTransformToElvis")
    fun setDotSizes2(position: Int, count: Int) {
        Logger.debug("PageIndicator", "setDotSizes, position = $position, count = $count")

        // A zero or negative count empties dotSizes, so onDraw draws nothing and both swipe
        // methods return early.
        if (count <= 0) {
            dotSizes = arrayOf<Array<Float>>()
            return
        }

        val dotSizesTemp = Array(paddingDotCount + count) { arrayOf(0f, 0f) }

        val originStart = paddingDotCount / 2 + position - decoratedDotCount / 2
        val startIndex = if (position <= dotCount) originStart else originStart - dotCount
        val selectedPosition = startIndex + decoratedDotCount / 2 + dotPosition
        val end = startIndex + maxShowCount - 1

        Logger.debug(
            "PageIndicator",
            "setDotSizes, position = $position," +
                    "count = $count, startIndex = $startIndex," +
                    " selectedPosition = $selectedPosition, " +
                    "lastVisibleIndex = $end"
        )

        for (index in dotSizesTemp.indices) {
            // The selection is tested first, so it keeps the selected size even at a window edge;
            // if selectedPosition falls outside the array, selectedDotIndex keeps its previous
            // value.
            if (index == selectedPosition) {
                dotSizesTemp[index] = filledPair(selectedDotSize)
                selectedDotIndex = index
            } else if (index in startIndex..end) {
                dotSizesTemp[index] = when (index) {
                    startIndex -> filledPair(tinyDotSize)
                    startIndex + 1 -> filledPair(smallDotSize)
                    end -> filledPair(tinyDotSize)
                    end - 1 -> filledPair(smallDotSize)
                    else -> filledPair(defaultDotSize)
                }
            } else {
                dotSizesTemp[index] = filledPair(hiddenDotSize)
            }
        }

        // Both elements of every new pair are equal, so the rebuilt row appears at once with no
        // size transition; this method does not invalidate by itself.
        dotSizes = dotSizesTemp

        Logger.debug(
            "PageIndicator",
            "setDotSizes() result " +
                    "position = $position, " +
                    "dotSizes = [${dotSizes.map { it[0].toInt() }.joinToString(",")}]"
        )
    }

    /**
     * Mode-1 mirror of swipeNextInfiniteMode2, with the same need for at least six entries in
     * dotSizes.
     */
    fun swipePreviousInfiniteMode2() {
        --selectedDotIndex
        // Lower clamp: with dotCount 2, a selection of 3 drops to 2 and stays there on further
        // previous swipes.
        if (selectedDotIndex <= dotCount) {
            selectedDotIndex = dotCount
        }

        // 移动模块位置，超出界面时需移动
        if (dotPosition - 1 < 0) {
            // These are the sizes drawn on the next frame for a negative one-slot offset; onDraw
            // moves them toward element 0 while the row slides right back to 0.
            dotSizes[0][1] = hiddenDotSize
            dotSizes[1][1] = tinyDotSize
            dotSizes[2][1] = smallDotSize
            dotSizes[3][1] =
                selectedDotSize
            dotSizes[4][1] =
                smallDotSize
            dotSizes[5][1] = tinyDotSize

            val totalDotSize = -scrollOffset
            Logger.debug(
                "PageIndicator", "swipePreviousInfiniteMode, " +
                        "dotSizesSelectedIndex = $selectedDotIndex," +
                        " scrollToTarget = $totalDotSize"
            )
            scrollToTarget(arrayOf(totalDotSize, 0f))
        } else {
            Logger.debug(
                "PageIndicator", "swipePreviousInfiniteMode, " +
                        "dotPosition = $dotPosition, " +
                        "scrollToTarget = 0"
            )
            --dotPosition
        }

        Logger.debug(
            "PageIndicator", "swipePreviousInfiniteMode() result: " +
                    "dotSizes = [${dotSizes.map { it[0].toInt() }.joinToString(",")}]"
        )
    }

    /**
     * Stores target as the new scroll pair exactly as given and does not invalidate; the handler
     * calls postInvalidate after swiping.
     */
    fun scrollToTarget(target: Array<Float>, function: () -> Unit = {}) {
        scrollState = target
    }

    /**
     * Draws one frame and requests another while the offset or any dot size is still changing.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 什么都不显示
        if (dotSizes.isEmpty()) {
            return
        }

        var needInvalidate = false
        // 平移dot
        if (scrollState[1] != scrollState[0]) {
            // A fixed 1.2 px per frame, so a slot width of 24 px takes 20 frames to settle.
            val step = 1.2f
            val newOffset =
                if (scrollState[1] > scrollState[0]) min(
                    scrollState[1],
                    scrollState[0] + step
                ) else max(scrollState[1], scrollState[0] - step)
            scrollState[0] = newOffset
            needInvalidate = true
        }

        // 绘制dot
        var translation = scrollState[0] + initPadding
        for (itemIndex in  dotSizes.indices) {
            // @TmeLint CollectionDirectGetCheck
            var dotSize = dotSizes[itemIndex][0]
            val targetDotSize = dotSizes[itemIndex][1]
            // In mode 0 a hidden dot takes no slot, so the visible dots pack together. Its pair is
            // reset to hidden, so if the dot is shown again its size grows from 0.
            if (dotSize == hiddenDotSize && mode == 0) {
                dotSizes[itemIndex] = filledPair(hiddenDotSize)
                continue
            }

            // dotRadius is the larger of the default and selected sizes, and drawCircle treats
            // each stored size as a radius, so every slot is 2 * dotRadius wide.
            val centerX = translation + (dotRadius)
            val centerY =
                if (centerVertical) { (measuredHeight / 2).toFloat() } else { dotRadius }
            val paint = if (itemIndex == selectedDotIndex) selectedPaint else defaultPaint

            // Element 1 moves toward element 0 by at most 0.1 px per frame and is the size drawn;
            // for example, a pair of 8 and 5 meets after 30 frames.
            if (dotSize != (targetDotSize)) {
                val step = 0.1f
                val newDotSize =
                    if (dotSize > targetDotSize) min(dotSize, targetDotSize + step) else max(dotSize, targetDotSize - step)
                dotSizes[itemIndex][1] = newDotSize
                dotSize = newDotSize
                needInvalidate = true
            }

            canvas?.drawCircle(centerX, centerY, dotSize, paint)

            translation += (dotRadius * 2 + dotSpacing)
        }

        // Calling invalidate from inside onDraw schedules the next frame; the loop stops on the
        // first frame in which nothing changed.
        if (needInvalidate) {
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // defaultWidth fits maxShowCount slots with dotSpacing between and around them: 6 slots
        // with dotRadius 7 and spacing 10 give 6 * 14 + 7 * 10 = 154 px, plus horizontal padding.
        val width = resolveSize(defaultWidth, widthMeasureSpec)
        val height = resolveSize(defaultHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    /**
     * Replays the saved page with swipeNext2 calls, which return early while dotSizes is still
     * empty. It then hands the page to the handler if one is bound and rebuilds through initDots,
     * which resets dotPosition and scrollState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is IndicatorSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        count = state.count

        for (i in 0 until (state.selectedPage)) {
            swipeNext2()
        }

        pageChangeHandler?.selectedPage = state.selectedPage

        initDots(state.selectedPage, state.count)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Nothing is saved when the superclass returns no state.
        val superState = super.onSaveInstanceState() ?: return null

        val savedState = IndicatorSavedState(superState)

        savedState.count = count
        // Only the count and the page are saved; dotPosition and dotSizes are rebuilt from them on
        // restore.
        savedState.selectedPage = pageChangeHandler?.selectedPage ?: 0

        return savedState
    }

    /**
     * 绑定ViewPager
     */
    fun setViewPager(viewPager: IViewPager?) {
        // A null pager is ignored, and the current binding stays in place.
        viewPager ?: return
        val previousPager = this.viewPager
        this.viewPager = viewPager
        count = viewPager.getItemCount()
        realCount = viewPager.getRealItemCount()

        // This removes the current handler from the pager it was registered on, so calling again
        // with the same pager does not register it twice.
        pageChangeHandler?.let {
            previousPager?.unregisterOnPageChangeCallback(it)
        }

        var currentPosition = viewPager.getCurrentItem()

        // Mode 0 always starts from position 0, whatever page the pager currently shows.
        if (mode == 0) {
            currentPosition = 0
        }

        // The handler starts with the same position that initDots builds from, so the first
        // selection is compared against that starting point.
        val chanceListener = PageChangeHandler(this, currentPosition)
        viewPager.registerOnPageChangeCallback(chanceListener)

        pageChangeHandler = chanceListener

        initDots(currentPosition, count)

        Logger.debug("PageIndicator", "setViewPager() called with: currentPosition = $currentPosition, count = $count")
    }

    /**
     * selectedPage: 之前选中的position(index)，循环显示的起点；
     */
    internal class PageChangeHandler(private val indicator: CyclicPageIndicator, var selectedPage: Int) :
        PageChangeListener {

        /**
         * -1 means nothing is pending. The rebuild branch of updateDotByDefault stores the
         * position it rebuilt at, and a later selection reads it to decide whether to continue
         * from there.
         */
        private var tempSelectedPage: Int = -1

        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {}
        override fun onPageSelected(position: Int) {
            Log.d(
                "PageIndicator",
                "onPageSelected() called with: " +
                        "position = $position, " +
                        "selectedPage = $selectedPage, " +
                        "tempSelectedPage = $tempSelectedPage," +
                        " count = ${indicator.count}"
            )
            // Before the dots exist, the page is only recorded, so the next selection is compared
            // against it.
            if (indicator.count == 0 || indicator.dotSizes.isEmpty()) {
                selectedPage = position
                return
            }
            if (indicator.mode == 0) {
                updateDotByDefault(position)
            } else {
                updateDotByInfiniteScroll(position)
            }
        }

        /**
         * An index one ahead of selectedPage swipes next and one behind swipes previous; otherwise
         * a rebuild or a pending page decides. realCount must be nonzero, because the log and the
         * third test take a remainder by it.
         */
        private fun updateDotByDefault(position: Int) {
            // 当前的选中位置，以0，1，2，3循环
            val currentIndex = selectedPage
            val newPosition = position - 1
            // 点击的位置
            val newIndex = newPosition % indicator.count
            // 点击的index moveToNext
            val newIndexMoveToLeft = newIndex == currentIndex + 1
            // 点击的index movetoLast
            val newIndexMoveToRight = newIndex == currentIndex - 1

            Logger.debug(
                "PageIndicator", "updateDotByDefault, " +
                        "newPosition % realCount = ${newPosition % indicator.realCount}, " +
                        "selectedPage % realCount = ${(selectedPage % indicator.realCount)}"
            )

            if (newIndexMoveToLeft) {
                Logger.debug("PageIndicator", "onPageSelected, position = $newIndex, swipeNext")
                tempSelectedPage = -1
                indicator.swipeNext2()
                selectedPage = newIndex
                // Moving past the last real item wraps. For example, with count 5, realCount 3 and
                // selectedPage 2, pager position 4 gives newIndex 3, so selectedPage becomes 0 and
                // the dots are rebuilt at 0.
                if (newIndex >= indicator.realCount) {
                    selectedPage = 0
                    indicator.setDotSizes2(0, indicator.count)
                }
            } else if (newIndexMoveToRight) {
                Logger.debug("PageIndicator", "onPageSelected, position = $newIndex, swipePrevious")
                tempSelectedPage = -1
                indicator.swipePrevious2()
                selectedPage = newIndex
                // Mirror wrap: from selectedPage 0, pager position 0 gives newIndex -1, so
                // selectedPage becomes realCount - 1 and the dots are rebuilt there.
                if (newIndex < 0) {
                    selectedPage = indicator.realCount - 1
                    indicator.setDotSizes2(selectedPage, indicator.count)
                }
            } else if (currentIndex == newPosition % indicator.realCount ||
                newPosition == selectedPage % indicator.realCount
            ) {
                // The new position matches the current page modulo realCount, so the dots are
                // rebuilt at newPosition and that position is kept in tempSelectedPage. This
                // branch leaves selectedPage unchanged and returns before postInvalidate.
                Logger.debug("PageIndicator", "onPageSelected() set value: tempSelectedPage = $tempSelectedPage")
                tempSelectedPage = newPosition
                indicator.setDotSizes2(newPosition, indicator.count)
                return
            } else {
                // -1 is matched first, so with newIndex 0 a pending -1 ends here and not in the
                // newIndex - 1 branch. A pending page just behind or just ahead of newIndex swipes
                // once; any other value clears it and returns.
                when (tempSelectedPage) {
                    -1 -> {
                        Logger.debug("PageIndicator", "onPageSelected(), default case")
                        tempSelectedPage = -1
                        return
                    }

                    newIndex - 1 -> {
                        Logger.debug("PageIndicator", "onPageSelected(), swipe loop to next tempSelectedPage = $tempSelectedPage")
                        indicator.swipeNext2()
                    }
                    newIndex + 1 -> {
                        Logger.debug("PageIndicator", "onPageSelected(), swipe loop to previous tempSelectedPage = $tempSelectedPage")
                        indicator.swipePrevious2()
                    }

                    else -> {
                        Logger.debug("PageIndicator", "onPageSelected(), default case")
                        tempSelectedPage = -1
                        return
                    }
                }

                selectedPage = newIndex
            }

            // Needed because the size and scroll changes above show only in a later onDraw.
            indicator.postInvalidate()
        }

        /**
         * Only a step of exactly one page in either direction moves the dots; any larger jump,
         * such as a wrap between the first and last pages, only updates selectedPage.
         */
        private fun updateDotByInfiniteScroll(newPosition: Int) {
            // infinite std = infinite scroll
            val direction = newPosition - selectedPage
            when (direction) {
                -1 -> {
                    Logger.debug("PageIndicator", "onPageSelected, swipePrevious")
                    indicator.swipePrevious2()
                    indicator.postInvalidate()
                }

                1 -> {
                    Logger.debug("PageIndicator", "onPageSelected, swipeNext")
                    indicator.swipeNext2()
                    indicator.postInvalidate()
                }

                else -> Logger.debug("PageIndicator","onPageSelected, from first to last or from last to first, ignore")
            }

            // Recorded in every case, so the next step is measured from the page now shown.
            selectedPage = newPosition
        }
    }

    /**
     * Carries count and selectedPage, after the superclass state, through a save and restore of
     * the view.
     */
    internal class IndicatorSavedState : BaseSavedState {

        var count: Int = 0
        var selectedPage: Int = 0

        constructor(parcel: Parcel) : super(parcel) {
            // Reads the fields in the same order writeToParcel writes them; changing one order
            // without the other swaps the two values.
            count = parcel.readInt()
            selectedPage = parcel.readInt()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(count)
            out.writeInt(selectedPage)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<IndicatorSavedState> {
                override fun createFromParcel(parcel: Parcel): IndicatorSavedState {
                    return IndicatorSavedState(parcel)
                }

                override fun newArray(size: Int): Array<IndicatorSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
