/*
 * Rasterizes a Src's text into a bitmap the size of the Src using Canvas and TextPaint. It also
 * supplies a tiny fully transparent bitmap.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint

import com.tencent.qgame.animplayer.mix.Src

/**
 * 文本 Bitmap 渲染器。
 *
 * 用 Android Canvas 把 [Src] 的文本绘制成一张 Bitmap。
 */
object TextBitmapRenderer {

    /**
     * 创建一个 16×16 的透明 Bitmap。
     */
    fun createTransparentBitmap(): Bitmap {
        return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
        }
    }

    /**
     * 把 [src] 的文本按其颜色与样式栅格化成一张与 Src 等大的 ARGB_8888 Bitmap，文本水平、垂直居中。
     *
     * - 字号按 Src 高度的 0.8 起步，若超出 Src 宽度按 0.1 递减，直到放得下或比例降到 0.1。
     * - 根据 Src 的 Style 决定是否启用粗体字重。
     * - 垂直居中通过 (top + bottom) / 2 的基线偏移实现。
     */
    fun renderText(src: Src): Bitmap {
        // l() and d() serve as bitmap width and height. Bitmap.createBitmap throws if either is
        // zero or negative.
        val w = src.l()
        val h = src.d()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val dstRect = Rect(0, 0, w, h)
        val textRect = Rect()
        val textPaint = TextPaint().apply {
            textSize = h * 0.8f
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            isAntiAlias = true
            // Only the BOLD style changes the typeface; every other style keeps the default one.
            if (src.j() == Src.Style.BOLD) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            color = src.b()
        }

        val text = src.k()
        var textSizeScale = 0.8f
        // Example: with h = 100 the size starts at 80, and each pass that measures wider than the
        // bitmap drops it by about 10. Text that still overflows at the smallest size is drawn
        // anyway and clipped at the bitmap edges.
        while (textSizeScale > 0.1f) {
            textPaint.getTextBounds(text, 0, text.length, textRect)
            if (textRect.width() > dstRect.width()) {
                textSizeScale -= 0.1f
                textPaint.textSize = h * textSizeScale
            } else {
                break
            }
        }

        // 基线垂直居中：dstRect.centerY 减去文字上下边距的中点
        val fontMetricsInt = textPaint.fontMetricsInt
        // Font metric top is negative and bottom positive, so subtracting their halves shifts the
        // baseline to centre the glyphs. For example, centerY 50, top -40 and bottom 10 give 50 +
        // 20 - 5 = 65.
        val baseline = (dstRect.centerY() - fontMetricsInt.top / 2 - fontMetricsInt.bottom / 2)
        canvas.drawText(text, dstRect.centerX().toFloat(), baseline.toFloat(), textPaint)

        return bitmap
    }
}
