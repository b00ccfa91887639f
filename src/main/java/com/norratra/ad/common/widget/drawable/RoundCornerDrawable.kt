package com.norratra.ad.common.widget.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * [drawable] cut to a rectangle with the corners [radii] gives (eight values: x and y of the
 * top-left, top-right, bottom-right and bottom-left corners, in px).
 */
class RoundCornerDrawable(private val drawable: Drawable, private val radii: FloatArray) : Drawable() {

    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
        path.reset()
        path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(path)
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = drawable.opacity
}
