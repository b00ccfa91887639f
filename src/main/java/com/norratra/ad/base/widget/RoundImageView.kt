/*
 * Clips the image view's drawing to a rounded rectangle, or to an ellipse filling the view once
 * setToCircleImageView is called. The corner radius is read from the roundRadius styled attribute
 * at construction and can be replaced later through setRadius. Both setters invalidate the view,
 * so onDraw rebuilds the clip path from the current width and height on the next pass.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norratra.ad.core.R
import androidx.annotation.Keep
import com.norratra.ad.util.DisplayUtils2

@Keep
public open class RoundImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    private val path: Path = Path()
    private val rectF: RectF = RectF()
    private var radius: Int = 0
    private var circleImageView: Boolean = false

    init {
        radius = 20
        var tmeAdroundImageView: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.tmeAdroundImageView)
        // The attribute value is already in pixels; only the default of 20 is converted from dp.
        radius = tmeAdroundImageView.getDimension(R.styleable.tmeAdroundImageView_roundRadius, DisplayUtils2.dipToPx(context, radius.toFloat()).toFloat()).toInt()
        tmeAdroundImageView.recycle()
    }

    public fun setRadius(radius: Int) {
        this.radius = radius
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        path.reset()
        this.rectF.set(0f, 0f, this.width.toFloat(), this.height.toFloat())
        if (this.circleImageView) {
            // Half the width and half the height as corner radii turn the rectangle into an
            // ellipse, which is a circle only when the view is square.
            this.path.addRoundRect(this.rectF, this.width.toFloat() / 2f, this.height.toFloat() / 2f, Path.Direction.CW)
        } else {
            this.path.addRoundRect(this.rectF, this.radius.toFloat(), this.radius.toFloat(), Path.Direction.CW)
        }
        // The clip must be set before super.onDraw so the drawable is painted only inside the
        // path.
        canvas.clipPath(this.path)
        super.onDraw(canvas)
    }

    public fun setToCircleImageView() {
        this.circleImageView = true
        invalidate()
    }
}
