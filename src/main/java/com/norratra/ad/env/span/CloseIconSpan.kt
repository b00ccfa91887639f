package com.norratra.ad.env.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * The ad label with its close icon at the end of an ad's text ("广告 ×"): the spanned text and the
 * icon ([iconDrawable], else a drawn cross) in [iconColor] on a rounded [backgroundColor] pill;
 * [iconSpacing] between text and icon, [iconHorizontalPadding] inside both ends of the pill and
 * [iconBgPadding] more after the icon.
 */
class CloseIconSpan(
    private val backgroundColor: Int,
    private val iconSpacing: Float,
    private val iconColor: Int,
    private val iconHorizontalPadding: Int,
    private val iconSize: Int,
    private val iconDrawable: Bitmap? = null,
    private val iconBgPadding: Int = 0,
    private val fillStyle: Paint.Style = Paint.Style.FILL
) : ReplacementSpan() {

    /** The mid card's form (TruncateTextAction): paddings in unrounded pixels, the pill's paint style. */
    constructor(
        backgroundColor: Int, iconSpacing: Float, iconColor: Int, iconHorizontalPadding: Float, iconSize: Float,
        style: Paint.Style
    ) : this(backgroundColor, iconSpacing, iconColor, iconHorizontalPadding.roundToInt(), iconSize.roundToInt(), fillStyle = style)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val textWidth = if (text == null) 0f else paint.measureText(text, start, end)
        return (iconHorizontalPadding * 2 + textWidth + iconSpacing + iconSize + iconBgPadding).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = getSize(paint, text, start, end, null)
        val oldColor = paint.color
        val oldStyle = paint.style
        val textTop = y + paint.ascent()
        val textBottom = y + paint.descent()
        val bg = RectF(x, textTop, x + width, textBottom)
        paint.color = backgroundColor
        paint.style = fillStyle
        canvas.drawRoundRect(bg, bg.height() / 2, bg.height() / 2, paint)

        paint.style = Paint.Style.FILL
        paint.color = iconColor
        var left = x + iconHorizontalPadding
        if (text != null) {
            canvas.drawText(text, start, end, left, y.toFloat(), paint)
            left += paint.measureText(text, start, end)
        }
        left += iconSpacing
        val iconTop = (textTop + textBottom - iconSize) / 2
        val icon = RectF(left, iconTop, left + iconSize, iconTop + iconSize)
        if (iconDrawable != null) {
            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            iconPaint.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(iconDrawable, Rect(0, 0, iconDrawable.width, iconDrawable.height), icon, iconPaint)
        } else {
            val oldWidth = paint.strokeWidth
            paint.strokeWidth = iconSize / 8f
            canvas.drawLine(icon.left, icon.top, icon.right, icon.bottom, paint)
            canvas.drawLine(icon.left, icon.bottom, icon.right, icon.top, paint)
            paint.strokeWidth = oldWidth
        }
        paint.color = oldColor
        paint.style = oldStyle
    }
}
