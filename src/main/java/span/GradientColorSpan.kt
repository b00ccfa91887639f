/*
 * Replaces a run of text with the same characters painted through a horizontal linear gradient.
 * getSize reserves the width and line metrics for the run, and draw fills exactly that width.
 */
package span

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan

/** Draws its text in a left-to-right gradient from startColor to endColor (one line, not broken). */
class GradientColorSpan(private val startColor: Int, private val endColor: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copies the paint's own font metrics into fm so the line keeps the height of unspanned
        // text; fm is null when only the width is asked.
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        // Truncates the measured width, so 42.7 px reserves 42.
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val width = paint.measureText(text, start, end)
        val oldShader = paint.shader
        // The gradient runs from x to x + width, so both colours fit across this text alone; CLAMP
        // holds the end colours past either edge.
        paint.shader = LinearGradient(x, 0f, x + width, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // Restores the previous shader so later drawing with this shared paint is not tinted.
        paint.shader = oldShader
    }
}
