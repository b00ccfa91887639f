/*
 * Draws a text range as a rounded box in backgroundColor with the text in textColor centred inside
 * it. getSize reserves the text width plus horizontal padding on both sides, and draw builds the
 * box from that same width, so the box fills the reserved advance. Vertical padding extends the
 * box past the font ascent and descent without changing line height, since getSize leaves fm
 * untouched.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.tencent.component.utils.LogUtil

import com.lordaren.modular.common.base.util.DensityUtil

/**
 * 圆角背景、文字居中的 Span
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val cornerRadius: Float = DensityUtil.dpToPxFloat(2f),
    private val paddingHorizontal: Float = DensityUtil.dpToPxFloat(4f), // 水平内边距
    private val paddingVertical: Float = DensityUtil.dpToPxFloat(2f)) : ReplacementSpan() {


    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        if (text == null) return

        val originalColor = paint.color
        val fm = paint.fontMetricsInt

        // Measuring through getSize makes the box match the advance the layout reserved, including
        // its upward rounding.
        val spanWidth = getSize(paint, text, start, end, null).toFloat()
        val textWidth = paint.measureText(text, start, end)

        paint.color = backgroundColor

        // 背景矩形, 上下各留出 paddingVertical
        val rect = RectF(x, y + fm.ascent - paddingVertical,
            x + spanWidth,
            y + fm.descent + paddingVertical)


        LogUtil.g("RoundedBackgroundSpan", ("paddingHorizontal=$paddingHorizontal, paddingVertical=$paddingVertical"))
        // 绘制背景
        val backgroundRect = RectF(rect.left, rect.top, rect.right, rect.bottom)
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)

        // 绘制文本
        paint.color = originalColor
        paint.color = textColor
        // With ascent -28, descent 7 and paddingVertical 4, top is y-32 and height 43. The
        // baseline is then y-32+21.5-(-21/2), and integer division makes -21/2 equal -10, so it
        // lands at y-0.5, about the original baseline.
        canvas.drawText(
            text, start, end,
            backgroundRect.left + (backgroundRect.width() - textWidth) / 2, // 水平居中
            backgroundRect.top + (backgroundRect.height() / 2 - (fm.ascent + fm.descent) / 2), // 垂直居中
            paint
        )
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val textWidth = paint.measureText(text, start, end)
        // The text width keeps its fraction when padding is added. With 30.6 and padding 8, this gives
        // 30.6 + 16 = 46.6, so ceil returns 47.
        val totalWidth = textWidth + ((2 * paddingHorizontal))
        return kotlin.math.ceil(totalWidth).toInt()
    }

}
