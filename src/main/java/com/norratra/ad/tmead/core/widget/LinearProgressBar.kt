/*
 * Draws a progress bar clipped to a rounded rectangle. Each setter stores its value and calls
 * invalidate. onDraw then paints the background colour over the whole view, and over it a
 * horizontal gradient from the left edge to the progress point. The corner radius is capped at
 * half the height, so a large radius gives pill-shaped ends.
 */
package com.norratra.ad.tmead.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * A rounded horizontal bar filled from the left to its progress (0 to 100) in a left-to-right
 * gradient of the progress colours, over its background colour.
 */
class LinearProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val clip = Path()
    private var progress = 0
    private var progressColors = intArrayOf(0xFFF64E4E.toInt(), 0xFFF64E4E.toInt())
    private var backgroundColor = 0x33FFFFFF
    private var radius = 0f

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    fun setProgressColor(colors: IntArray) {
        // LinearGradient needs at least two colours, so a single colour is doubled into a flat
        // fill.
        progressColors = if (colors.size < 2) intArrayOf(colors[0], colors[0]) else colors
        invalidate()
    }

    fun setGradientBackgroundColor(color: Int) {
        backgroundColor = color
        invalidate()
    }

    fun setRoundRadius(value: Int) {
        radius = value.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // A radius larger than half the height cannot fit the rounded ends; with height 20 and
        // radius 30, 10 is used.
        val r = minOf(radius, height / 2f)
        clip.reset()
        clip.addRoundRect(rect, r, r, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        // The shared paint still holds the last gradient, which would override the colour, so the
        // shader is cleared before the background is drawn.
        paint.shader = null
        paint.color = backgroundColor
        canvas.drawRect(rect, paint)
        // With width 300 and progress 40 the fill ends at x = 120, and the gradient spans only
        // that part, reaching its last colour at the fill's end.
        val end = width * progress / 100f
        if (end > 0) {
            paint.shader = LinearGradient(0f, 0f, end, 0f, progressColors, null, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, end, height.toFloat(), paint)
        }
        canvas.restore()
    }
}
