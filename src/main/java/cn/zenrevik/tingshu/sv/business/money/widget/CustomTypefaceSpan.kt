/*
 * Span that draws and measures text in a fixed Typeface. When the paint's previous typeface had
 * bold or italic that the new typeface lacks, it fakes that style on the paint.
 */
package cn.zenrevik.tingshu.sv.business.money.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

//自定义Span
class CustomTypefaceSpan(family: String, newType: Typeface) : TypefaceSpan(family) {
    private val typeface: Typeface

    init {
        this.typeface = newType
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    private fun applyTypeface(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        val oldTypeface = paint.typeface
        oldStyle = oldTypeface?.style ?: 0
        // These are the style bits the old typeface had and tf lacks. For example, an old style of
        // BOLD_ITALIC (3) with a tf of BOLD (1) gives 3 and not 1, which is ITALIC, so only the
        // skew is applied.
        val styleToFake = oldStyle and tf.style.inv()
        if (styleToFake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (styleToFake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
