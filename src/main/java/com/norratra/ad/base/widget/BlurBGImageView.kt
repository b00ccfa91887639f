package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows a blurred copy of another view as its background picture: the view is
 * drawn at an eighth of its size and shown stretched (the blur); a view not laid out yet gives the
 * fallback picture.
 */
class BlurBGImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_XY
    }

    fun setViewBlurMaskView(view: View?, fallback: Bitmap?) {
        if (view == null || view.width <= 0 || view.height <= 0) {
            setImageBitmap(fallback)
            return
        }
        val bitmap = Bitmap.createBitmap(
            maxOf(1, view.width / SCALE), maxOf(1, view.height / SCALE), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(1f / SCALE, 1f / SCALE)
        view.draw(canvas)
        setImageBitmap(bitmap)
    }

    companion object {
        private const val SCALE = 8
    }
}
