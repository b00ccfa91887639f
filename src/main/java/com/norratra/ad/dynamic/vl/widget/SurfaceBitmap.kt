/*
 * Holds the bitmap that a surface element draws, fetched asynchronously through TMEImageGetter.
 * init normalises the shape and then starts two independent requests, one for the main url and one
 * for the placeholder. Each success is cropped to a circle when the shape is circle, stored in a
 * volatile field, and followed by a call to refreshable.refresh so the owner redraws. A url result
 * clears the placeholder, and a placeholder result is stored only while no url bitmap exists. draw
 * scales whichever bitmap is present into a rect, and recycle releases both.
 */
package com.norratra.ad.dynamic.vl.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.tencent.vectorlayout.core.image.IVLImageGetListener
import com.norratra.ad.log.Logger2
import com.norratra.ad.dynamic.vl.base.TMEImageGetter
import com.norratra.ad.dynamic.vl.widget.operator.Refreshable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.math.min

/**
 * desc : SurfaceElement对应bitmap
 */
internal class SurfaceBitmap(val refreshable: Refreshable) {

    /**
     * Volatile, so a value written in a load callback is visible to the thread that later calls
     * draw.
     */
    @Volatile
    private var urlBitmap: Bitmap? = null

    /**
     * Set only while urlBitmap is still null, and cleared as soon as the url bitmap arrives.
     */
    @Volatile
    private var placeHolderBitmap: Bitmap? = null

    /**
     * Holds CIRCLE or NORMAL after getShape; it must be set before loading starts because
     * getShapedBitmap reads it inside the callbacks.
     */
    private var shape: String? = null

    /**
     * Precondition: at least one bitmap is non-null; draw checks this before getDrawRect reaches
     * here.
     */
    private fun getBitmap(): Bitmap {
        return if (urlBitmap != null) urlBitmap!! else placeHolderBitmap!!
    }

    /**
     * 宽高不大于0时使用bitmap自身的尺寸
     */
    private fun getDrawRect(width: Int, height: Int): Rect {
        // Left and top stay 0, for example width 300 and height 0 with a 100x80 bitmap gives (0,
        // 0, 300, 80).
        val drawRect = Rect()
        drawRect.right = if (width > 0) width else getBitmap().width
        drawRect.bottom = if (height > 0) height else getBitmap().height
        return drawRect
    }

    private fun loadBitmap(url: String, placeHolder: String?) {
        Logger2.info(TAG, "loadBitmap, url:$url, placeHolder:$placeHolder")
        // The two requests are independent and may complete in either order, which is why the
        // placeholder callback checks urlBitmap.
        TMEImageGetter().getBitmap(
            url,
            object : IVLImageGetListener {
                override fun onSucc(bitmap: Bitmap) {
                    Logger2.info(TAG, "url width: ${getBitmapWidth(bitmap)}")
                    urlBitmap = getShapedBitmap(bitmap)
                    placeHolderBitmap = null
                    refreshBitmap()
                }

                override fun onFail() {
                    Logger2.warn(TAG, "loadBitmap_failed : $url")
                }
            }
        )
        TMEImageGetter().getBitmap(
            placeHolder,
            object : IVLImageGetListener {
                override fun onSucc(bitmap: Bitmap) {
                    Logger2.info(TAG, "placeHolder, width:${getBitmapWidth(bitmap)} urlBitmap:$urlBitmap")
                    if (urlBitmap == null) {
                        placeHolderBitmap = getShapedBitmap(bitmap)
                        refreshBitmap()
                    }
                }

                override fun onFail() {
                    Logger2.warn(TAG, "loadBitmap_failed $placeHolder")
                }
            }
        )
    }

    /**
     * Shape is stored first so the callbacks started by loadBitmap crop with the requested shape.
     */
    fun init(url: String, placeHolder: String?, @Shape shape: String?) {
        this.shape = getShape(shape)
        loadBitmap(url, placeHolder)
    }

    private fun refreshBitmap() {
        refreshable.refresh()
    }

    fun draw(canvas: Canvas, width: Int, height: Int, paint: Paint?) {
        // urlBitmap is drawn when loaded, otherwise the placeholder. Nothing appears until one has loaded.
        val bitmap = urlBitmap ?: placeHolderBitmap ?: return
        val drawRect = getDrawRect(width, height)
        canvas.drawBitmap(bitmap, null, drawRect, paint)
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    annotation class Shape

    /**
     * Any value other than CIRCLE, including null, maps to NORMAL.
     */
    private fun getShape(@Shape shape: String?): String {
        return when (shape) {
            CIRCLE -> CIRCLE
            else -> NORMAL
        }
    }

    /**
     * Null only when a circle crop is asked for and the source has a zero side.
     */
    private fun getShapedBitmap(bitmap:Bitmap): Bitmap? {
        return when {
            shape == CIRCLE -> getCircleBitmap(bitmap)
            else -> bitmap
        }
    }

    companion object {
        private const val TAG = "TMEVLSurfaceBitmap"
        const val NORMAL = "normal"
        const val CIRCLE = "circle"

        private fun getBitmapWidth(bitmap: Bitmap?): Int {
            // Returns -1 for a null bitmap; the value is used only in log messages.
            return bitmap?.width ?: -1
        }

        /**
         * Crops to a square whose side is the shorter edge. The centred square of the source is used, so
         * 200x100 gives a 100x100 output with a circle of radius 50. Returns null if either side
         * is 0.
         */
        fun getCircleBitmap(bitmap:Bitmap): Bitmap? {
            val minWidth = min(bitmap.width, bitmap.height)
            if (minWidth > 0) {
                val output = Bitmap.createBitmap(minWidth, minWidth, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val paint = Paint()
                paint.isAntiAlias = true
                val rect = Rect(0, 0, minWidth, minWidth)
                // For a 100x200 source, minWidth is 100, left is 0 and top is 50, so srcRect is
                // (0, 50, 100, 150).
                val left = (bitmap.width - minWidth) / 2
                val top = (bitmap.height - minWidth) / 2
                val srcRect = Rect(left, top, left + minWidth, top + minWidth)
                // The canvas is cleared to fully transparent, the opaque disc acts as a mask, and
                // SRC_IN then keeps source pixels only inside the disc.
                canvas.drawARGB(0, 0, 0, 0)
                canvas.drawCircle(minWidth / 2f, minWidth / 2f, minWidth / 2f, paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(bitmap, srcRect, rect, paint)
                return output
            }
            return null
        }
    }

    /**
     * Both bitmaps are recycled and nulled, so draw returns without drawing until a later load
     * stores a new one.
     */
    fun recycle() {
        urlBitmap?.recycle()
        urlBitmap = null
        placeHolderBitmap?.recycle()
        placeHolderBitmap = null
    }
}
