/*
 * Reserves a blank horizontal gap in text: getSize always reports the given width in pixels
 * whatever the range, and draw paints nothing, leaving the space empty.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/** 只占据固定宽度、不绘制任何内容的 Span */
class FixedWidthSpan(private val width: Int) : ReplacementSpan() {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int,  x: Float, top: Int, y: Int, bottom: Int, paint: Paint) { }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return width
    }

}
