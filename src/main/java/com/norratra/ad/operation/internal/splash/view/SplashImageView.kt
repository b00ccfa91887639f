/*
 * Draws a splash bitmap as a crop by setting the drawable's bounds itself in onDraw, using the
 * view size and the bitmap size. setImageBitmap records that size, or zero for null, and each draw
 * reads it. When the width or the recorded bitmap width is zero, onDraw falls back to plain
 * ImageView drawing.
 */
package com.norratra.ad.operation.internal.splash.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.norratra.ad.log.Logger2

@Suppress("unused")
class SplashImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var offsetX = 0

    @Volatile
    private var adjustBounds = true

    override fun onDraw(canvas: Canvas) {
        try {
            viewHeight = height
            viewWidth = width
            if (viewWidth == 0 || bitmapWidth == 0) {
                super.onDraw(canvas)
                return
            }
            if (adjustBounds) {
                val dWidth = viewWidth
                val dHeight = viewHeight
                val bWidth = bitmapWidth
                val bHeight = bitmapHeight
                // The ratios are compared as doubles so integer division does not truncate them.
                // For a 1080x1920 view (1.78) and a 1080x2400 bitmap (2.22) the first branch is
                // taken. It sets offsetX, which here holds a height, to 1080*2400/1080 = 2400,
                // giving bounds 0,0,1080,2400: the top is kept and the bottom is cropped.
                if (dHeight / dWidth.toDouble() < bHeight / bWidth.toDouble()) {
                    // 图片slot宽高比大
                    offsetX = dWidth * bHeight / bWidth
                    drawable.setBounds(0, 0, viewWidth, offsetX)
                } else {
                    // With a 1080x1920 view and a 1920x1080 bitmap, offsetX = (1920*1920/1080 -
                    // 1080)/2 = (3413-1080)/2 = 1166. The bounds become -1166..2246, which centres
                    // the image and crops both sides.
                    offsetX = (dHeight * bWidth / bHeight - dWidth) / 2
                    drawable.setBounds(-offsetX, 0, dWidth + offsetX, dHeight)
                }
                Logger2.debug(TAG, "onDraw drawable bounds" + drawable.bounds.toString())
            }
            super.onDraw(canvas)
        } catch (e: Exception) {
            // A draw error is logged, not rethrown, so that frame is skipped.
            Logger2.warn(TAG, "onDraw error:${e.message}")
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (bm != null) {
            bitmapHeight = bm.height
            bitmapWidth = bm.width
        } else {
            bitmapHeight = 0
            bitmapWidth = bitmapHeight
        }
        super.setImageBitmap(bm)
    }

    companion object {
        private const val TAG = "SplashImageView"
    }
}
