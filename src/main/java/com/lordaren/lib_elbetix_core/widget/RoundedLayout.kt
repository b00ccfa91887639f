/*
 * Rounds the corners of a layout by drawing, over its finished content and children, a path that
 * erases the four corner areas outside quarter-circle arcs. The radii are read once from XML
 * attributes at construction. The erase path is cached per size and rebuilt in draw whenever the
 * width or height changes.
 */
package com.lordaren.lib_elbetix_core.widget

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
import com.lordaren.lib_elbetix_core.R

open class RoundedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val mMaskPaint: Paint
    private val mLeftTopRadius: Int
    private val mRightTopRadius: Int
    private val mLeftBottomRadius: Int
    private val mRightBottomRadius: Int
    private var mDrawPath: DrawPath? = null

    init {
        // Each corner radius falls back to the shared radius, which itself defaults to 0, so with
        // no attributes set no area is erased.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.web_contain_RoundedLayout)
        val radius = typeArray.getDimensionPixelSize(R.styleable.web_contain_RoundedLayout_radius, DEFAULT_RADIUS)
        mLeftTopRadius = typeArray.getDimensionPixelSize(R.styleable.web_contain_RoundedLayout_leftTopRadius, radius)
        mRightTopRadius = typeArray.getDimensionPixelSize(R.styleable.web_contain_RoundedLayout_rightTopRadius, radius)
        mLeftBottomRadius = typeArray.getDimensionPixelSize(R.styleable.web_contain_RoundedLayout_leftBottomRadius, radius)
        mRightBottomRadius = typeArray.getDimensionPixelSize(R.styleable.web_contain_RoundedLayout_rightBottomRadius, radius)
        typeArray.recycle()
        // A hardware layer gives the view its own offscreen buffer, so the CLEAR paint below
        // erases only this view's pixels to transparent instead of the content behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
        setWillNotDraw(false)
        mMaskPaint = Paint()
        mMaskPaint.isAntiAlias = true
        mMaskPaint.color = Color.TRANSPARENT
        mMaskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private fun ensureDrawPath() {
        // The path is rebuilt only when none exists yet or the size differs from the cached one,
        // so later draws at the same size allocate no new path.
        if (mDrawPath == null || width != mDrawPath!!.width || height != mDrawPath!!.height) {
            val path = updateMask(width, height)
            mDrawPath = DrawPath(width, height, path)
        }
    }

    /**
     * Corners sit at the padding edges, not at the view bounds. Example: with radius 10, no
     * padding and width 100, the top-left shape runs from (0,10) to (0,0) to (10,0), then arcs
     * back to (0,10), enclosing only the sliver outside the circle.
     */
    private fun updateMask(width: Int, height: Int): Path {
        val path = Path()
        val l = paddingLeft.toFloat()
        val r = (width - paddingRight).toFloat()
        val t = paddingTop.toFloat()
        val b = (height - paddingBottom).toFloat()

        // left top
        path.moveTo(l, t + mLeftTopRadius)
        path.lineTo(l, t + 0)
        path.lineTo(l + mLeftTopRadius, t)
        path.arcTo(RectF(l, t, l + mLeftTopRadius * 2, t + mLeftTopRadius * 2), -90.0f, -90.0f)
        path.close()

        // right top
        path.moveTo(r, t + mRightTopRadius)
        path.lineTo(r, t)
        path.lineTo(r - mRightTopRadius, t)
        path.arcTo(RectF(r - mRightTopRadius * 2, t, r, t + mRightTopRadius * 2), -90.0f, 90.0f)
        path.close()

        // left bottom
        path.moveTo(l, b - mLeftBottomRadius)
        path.lineTo(l, b)
        path.lineTo(l + mLeftBottomRadius, b)
        path.arcTo(RectF(l, b - mLeftBottomRadius * 2, l + mLeftBottomRadius * 2, b), 90.0f, 90.0f)
        path.close()

        // right bottom
        path.moveTo(r - mRightBottomRadius, b)
        path.lineTo(r, b)
        path.lineTo(r, b - mRightBottomRadius)
        path.arcTo(RectF(r - mRightBottomRadius * 2, b - mRightBottomRadius * 2, r, b), -0.0f, 90.0f)
        path.close()
        return path
    }

    /**
     * The mask must come after super.draw, which has already painted the background, content and
     * children, so the erase reaches all of them.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        ensureDrawPath()
        mDrawPath?.path?.takeIf {
            canvas != null
        }?.run {
            canvas!!.drawPath(this, mMaskPaint)
        }
    }

    companion object {
        private const val TAG = "RoundedLayout"
        private const val DEFAULT_RADIUS = 0
    }
}
