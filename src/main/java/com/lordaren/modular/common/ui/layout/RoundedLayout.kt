/*
 * Rounds the corners of a RelativeLayout, each with its own radius, by erasing them after normal
 * drawing. The radii come from styled attributes, and a shared radius is the fallback for each
 * corner. On every draw, once the background and children are drawn, the cached corner path is
 * rebuilt if the size changed. The path is then painted with a CLEAR paint, which leaves
 * transparent pixels outside each arc. The hardware layer set in init gives that clearing an
 * offscreen layer to work on.
 */
package com.lordaren.modular.common.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import dt.Styleable
import draw.DrawPath

open class RoundedLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Corner radii in pixels; each falls back to the shared radius attribute, and that defaults to
     * 0, a square corner.
     */
    private val leftTopRadius: Int
    private val rightTopRadius: Int
    private val leftBottomRadius: Int
    private val rightBottomRadius: Int
    private val paint: Paint

    /**
     * Cached path along with the size it was built for; null until the first draw.
     */
    private var roundedPath: DrawPath? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundedLayout)
        val radius = typedArray.getDimensionPixelSize(Styleable.RoundedLayout_radius, 0)
        leftTopRadius = typedArray.getDimensionPixelSize(Styleable.RoundedLayout_leftTopRadius, radius)
        rightTopRadius = typedArray.getDimensionPixelSize(Styleable.RoundedLayout_rightTopRadius, radius)
        leftBottomRadius = typedArray.getDimensionPixelSize(Styleable.RoundedLayout_leftBottomRadius, radius)
        rightBottomRadius = typedArray.getDimensionPixelSize(Styleable.RoundedLayout_rightBottomRadius, radius)
        typedArray.recycle()

        // Draws into an offscreen layer, so the CLEAR paint erases only this view's own pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
        // ViewGroups skip draw by default; without this the corners would never be erased.
        setWillNotDraw(false)
        paint = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private fun updatePath() {
        roundedPath?.let {
            // A cached path of the same size is reused; any resize builds a new one.
            if (width == it.width && height == it.height) return@updatePath
        }
        roundedPath = DrawPath(width, height, buildPath(width, height))
    }

    /**
     * Builds four closed regions, one per corner, each the area between the corner point and the
     * arc, inset by the padding.
     */
    private fun buildPath(width: Int, height: Int): Path {
        val path = Path()

        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()

        //左上
        path.moveTo(left, top + leftTopRadius)
        path.lineTo(left, top + 0)
        path.lineTo(left + leftTopRadius, top)
        // Example with radius 20 and no padding: from (20,0), the arc on oval (0,0,40,40) starts
        // at -90° (top) and sweeps -90° to (0,20), so the two edges and the curve enclose the
        // corner.
        path.arcTo(RectF(
                left, top,
                left + leftTopRadius * 2, top + leftTopRadius * 2),
                -90f, -90f)
        path.close()

        //右上
        path.moveTo(right, top + rightTopRadius)
        path.lineTo(right, top)
        path.lineTo(width - rightTopRadius - paddingRight.toFloat(), top)
        // Starts at the oval's top point and sweeps clockwise to its right point.
        path.arcTo(RectF(
                width - rightTopRadius * 2 - paddingRight.toFloat(), top,
                right, top + rightTopRadius * 2),
                -90f, 90f)
        path.close()

        //左下
        path.moveTo(left, height - leftBottomRadius - paddingBottom.toFloat())
        path.lineTo(left, bottom)
        path.lineTo(leftBottomRadius + left, bottom)
        // Runs from the bottom point (90°) clockwise to the left point (180°).
        path.arcTo(RectF(
                left, height - leftBottomRadius * 2 - paddingBottom.toFloat(),
                left + leftBottomRadius * 2, bottom),
                90f, 90f)
        path.close()

        //右下
        path.moveTo(width - rightBottomRadius - paddingRight.toFloat(), bottom)
        path.lineTo(right, bottom)
        path.lineTo(right, height - rightBottomRadius - paddingBottom.toFloat())
        // Starts at the right point (0°) and sweeps clockwise to the bottom point.
        path.arcTo(RectF(
                width - rightBottomRadius * 2 - paddingRight.toFloat(), height - rightBottomRadius * 2 - paddingBottom.toFloat(),
                right, bottom),
                -0.0f, 90f)
        path.close()
        return path
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // Runs after super.draw so the clearing covers the background and children alike.
        updatePath()
        roundedPath?.apply {
            path?.let {
                canvas?.drawPath(it, paint)
            }
        }
    }

    companion object

}
