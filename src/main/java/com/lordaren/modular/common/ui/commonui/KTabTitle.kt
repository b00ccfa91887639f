/*
 * Draws a row of tab labels with a divider along the bottom and a red indicator line that slides
 * under them as a fractional scroll position changes. setIndex works out the indicator span from
 * the first tab's bounds and offset plus tabSpacing times the position, then resets the text
 * gradient; onDraw then paints the text, the divider and the indicator. A tap is resolved by
 * saving the touch x in onTouchEvent and matching it against tab bounds when the click fires. The
 * chosen index is stored in the view's tag for the outside listener.
 */
package com.lordaren.modular.common.ui.commonui

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import app.core.AppContextHolder2
import kotlin.math.abs
import kotlin.math.floor
import app.res3.ColorRes2

/**
 *
 * Tab标题栏：根据点击位置选择对应的tab，并在底部绘制随滚动位置移动的指示条。
 *
 */
class KTabTitle(context: Context?, set: AttributeSet?) : View(context, set), View.OnClickListener {

    var scrollPosition = 0f
    /**
     * Last touch x in view pixels, or -1 when no event gave one; onClick compares it with each
     * tab's bounds.
     */
    var touchX = -1f
    var tabSpacing = 0

    private val textColor =  DensityUtil.defaultTextColor
    private val tabs = mutableListOf<TabItem>()
    private val textPaint = TextPaint()
    private val dividerPaint = Paint()
    private val indicatorPaint = Paint()
    
    // 文字渐变色：指示条范围内为红色，其余为黑色
    private val gradientColors: IntArray
    /**
     * Left and right pixel ends of the indicator line; -1 means setIndex has not yet run with a
     * measured width.
     */
    private val indicatorRange = arrayOf(-1, -1)
    
    private var clickListener: OnClickListener? = null

    init {
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true

        gradientColors = AppContextHolder2.getResources().getColor(ColorRes2.colorBlack).let { black ->
            AppContextHolder2.getResources().getColor(ColorRes2.colorRed).let { red -> intArrayOf(black, black, red, red, black, black) }
        }

        dividerPaint.isAntiAlias = true
        dividerPaint.color =  AppContextHolder2.getResources().getColor(ColorRes2.list_view_divider)
        dividerPaint.strokeWidth = DensityUtil.dpToPxFloat(AppContextHolder2.getContext(), 0.5f)

        indicatorPaint.isAntiAlias = true
        indicatorPaint.color =  AppContextHolder2.getResources().getColor(ColorRes2.colorRed)
        indicatorPaint.strokeWidth = DensityUtil.lineWidth
        // Registers the view as its own click listener. The overridden setOnClickListener only
        // stores the outside listener, so this wiring is never replaced.
        super.setOnClickListener(this)
    }

    // 点击的回调函数
    private fun dispatchClick(clickTabPosition: Int) {
        LogUtil.g("KTabTitle","onClickCallBack $clickTabPosition")
        tag = clickTabPosition
        clickListener?.onClick(this)
    }

    override fun onClick(v: View?) {
        // Bounds are compared strictly, so a touch exactly on a tab edge selects nothing, and
        // overlapping tabs would each dispatch a click.
        tabs.forEach { if (touchX > it.bounds.left && touchX < it.bounds.right) dispatchClick(it.index) }
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            it.save()
            // Moves the baseline so the text is vertically centered: ascent is negative, so
            // subtracting half of descent plus ascent shifts it down.
            it.translate(0f, measuredHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2)
            tabs.forEach { tabItem -> it.drawText(tabItem.text, tabItem.offsetX.toFloat(), 0f, textPaint) }
            it.restore()

            it.save()
            it.translate(0f, measuredHeight - dividerPaint.strokeWidth)
            it.drawLine(0f, 0f, measuredWidth.toFloat(), 0f, dividerPaint)
            it.restore()

            // No save/restore is needed here because this is the last drawing step.
            it.translate(0f, measuredHeight - indicatorPaint.strokeWidth + 1)
            it.drawLine(
                indicatorRange[0].toFloat(),
                0f,
                indicatorRange[1].toFloat(),
                0f,
                indicatorPaint
            )
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // setIndex returns early while the width is zero, so the first measure with a real width
        // applies the pending scrollPosition.
        if (measuredWidth > 0 && indicatorRange[0] == -1) {
            setIndex(scrollPosition)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Saved before calling super, because the click performed on ACTION_UP reads this x.
        touchX = event?.x ?: -1f
        return super.onTouchEvent(event)
    }

    // 设置默认选中
    fun setDefaultTab(position: Int) {
        setIndex(position.toFloat())
    }

    // 根据滚动位置更新指示条位置和文字渐变
    fun setIndex(position: Float) {
        scrollPosition = position
        // The position is kept even without a width, so onMeasure can apply it later.
        if (measuredWidth <= 0) {
            return
        }
        tabs[0].apply {
            // Indicator length is the first tab's width, scaled from 100% at whole positions down
            // to 75% halfway between them; for example, a width of 100 gives 100 at 1.0 and 75 at
            // 1.5.
            val adjust = ((tabs[0].bounds.right - tabs[0].bounds.left) * (abs(scrollPosition - floor(scrollPosition.toDouble()) - 0.5) * 2 * 0.25 + 0.75)).toInt()
            // Centered on offsetX moved by tabSpacing per position. For example, offsetX 50,
            // tabSpacing 120, position 1.0 and adjust 100 give 120..220. At least one tab must
            // exist.
            indicatorRange[0] = (this.offsetX + tabSpacing * scrollPosition - adjust / 2).toInt()
            indicatorRange[1] = indicatorRange[0] + adjust
            val positions = floatArrayOf(
                0.0f,
                indicatorRange[0] / measuredWidth.toFloat(),
                (indicatorRange[0] - 1) / measuredWidth.toFloat(),
                (indicatorRange[1] + 1) / measuredWidth.toFloat(),
                indicatorRange[1] / measuredWidth.toFloat(),
                1.0f
            )
            val gradient = LinearGradient(
                0f,
                0f,
                measuredWidth.toFloat(),
                0f,
                gradientColors,
                positions,
                Shader.TileMode.CLAMP
            )
            // The label text is then painted through a horizontal gradient whose stops follow the
            // indicator ends.
            textPaint.shader = gradient
            invalidate()
        }
    }

    /**
     * Returns the index stored by the last dispatched click, or 0 if there was none.
     */
    fun getClickIndex() = when (val index = tag) { is Int -> index else -> 0 }

    override fun setOnClickListener(l: OnClickListener?) { clickListener = l }

    companion object {}

    data class TabItem(val index: Int, var text: String, val bounds: Rect, val offsetX: Int)
}
