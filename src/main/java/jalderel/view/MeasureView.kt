package jalderel.view

import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * A view whose size the page needs before its layout (a text): it keeps the properties the page
 * sets and measures its text (the "values" property) with Android's text layout, wrapped to the
 * width it is given (none: one line) and cut to the height it is given.
 */
open class MeasureView(val pagerId: String, val instanceId: Int, val viewName: String) {
    val properties = HashMap<String, Any>()

    open fun setProperty(key: String, value: Any) {
        properties[key] = value
    }

    open fun measure(constrainedWidth: Float, constrainedHeight: Float): Size2D {
        val text = properties["values"]?.toString() ?: ""
        val paint = TextPaint()
        val wrapWidth = if (constrainedWidth > 0f) constrainedWidth else paint.measureText(text)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, max(1, ceil(wrapWidth).toInt())).build()
        var width = 0f
        for (line in 0 until layout.lineCount) {
            width = max(width, layout.getLineWidth(line))
        }
        val height = layout.height.toFloat()
        return Size2D(ceil(width), if (constrainedHeight > 0f) min(height, constrainedHeight) else height)
    }
}
