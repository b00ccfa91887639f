/*
 * A circular countdown badge. Each draw fills a translucent disc, writes the whole seconds of
 * totalDuration in its centre, then strokes a faint full ring and a white arc that starts at the
 * top and runs for sweepAngle degrees. Setting totalDuration redraws the view at once. Setting
 * sweepAngle only changes the next draw, so whoever advances the arc must also call invalidate.
 */
package com.norratra.ad.tmead.reward.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.norratra.ad.util.DisplayUtils2

public class CountDownView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attributeSet, defStyleAttr) {

    private val paint = Paint()
    private var text = ""
    private val trackColor = Color.parseColor("#4DFFFFFF")
    private val backgroundColor = Color.parseColor("#33000000")
    // Read after the 14dp size is set in init; onDraw centres the text with these metrics even
    // when it draws at 12dp.
    private var fontMetrics:Paint.FontMetrics
    private val padding = DisplayUtils2.dipToPx(context, 6f).toFloat()
    var sweepAngle: Float = 0f
    private var textWidth: Float = 0f
    var totalDuration:Int = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        fontMetrics = paint.fontMetrics
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.textSize = DisplayUtils2.dipToPx(context, 14f).toFloat()
        fontMetrics = paint.fontMetrics
    }


    override fun onDraw(canvas: Canvas) {
        // Draw the background
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        // The disc radius is 5px inside the ring radius, which matches the 5px stroke width set
        // below.
        canvas.drawCircle(width / 2f, height / 2f, height / 2f - padding - 5, paint)
        // Draw the time text
        paint.color = Color.WHITE
        // Integer division by 1000 drops any remainder, so 5999 shows "5" and 999 shows "0".
        text = "${totalDuration / 1000}"
        // Three or more digits (100 seconds and up) use 12dp so the number stays inside the
        // circle.
        val textSize = if (text.length > 2) {
            12f
        } else {
            14f
        }
        paint.textSize = DisplayUtils2.dipToPx(context, textSize).toFloat()
        textWidth = paint.measureText(text)
        // The baseline is (height - descent + ascent) / 2 - ascent, with ascent negative. For
        // height 100, ascent -20 and descent 5 this gives 57.5, so the glyph box spans 37.5 to
        // 62.5, centred on 50.
        canvas.drawText(text, (width - textWidth) / 2, (height - fontMetrics.descent + fontMetrics.ascent) / 2 - fontMetrics.ascent, paint)

        // Draw the stroke
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f
        paint.color = trackColor
        canvas.drawCircle(width / 2f, height / 2f, height / 2f - padding, paint)
        paint.color = Color.WHITE
        // The oval uses the full width but the ring radius uses height / 2, so the arc lies on the
        // ring only when the view is square. It starts at 270° (the top) and goes clockwise for a
        // positive sweepAngle.
        canvas.drawArc(padding, padding, width - padding, height - padding, 270f, sweepAngle, false, paint)

        super.onDraw(canvas)
    }


}
