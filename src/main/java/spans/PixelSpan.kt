package spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Sets the text size of the spanned text in pixels.
 */
class PixelSpan(private val sizePx: Int) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSize = sizePx.toFloat()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.textSize = sizePx.toFloat()
    }
}
