/*
 * Decodes an image file scaled down by a power-of-two sample size, then hands the bitmap or null
 * to the callback through ExecutorUtils.post. A first bounds-only pass through BitmapLoader reads
 * the dimensions, which set inSampleSize for the second, full decode.
 */
package com.norratra.ad.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.imageformat.AvifUtil
import com.norratra.ad.log.Logger2

class DecodeTask(private val loader: BitmapLoader,
                 private val path: String,
                 private val callback: ValueCallback<Bitmap> ,
                 private val maxWidth: Int,
                 private val maxHeight: Int) : Runnable {
    override fun run() {
        // An empty path skips decoding and reports null to the callback.
        if (TextUtils.isEmpty(path)) {
            ExecutorUtils.post(Runnable {
                callback.onReceiveValue(null)
            })
            return
        }
        var bitmap: Bitmap? = null
        try {
            val isAvif = AvifUtil.isAvifFile(path)
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            loader.decodeFile(path, options)
            // Calculate inSampleSize
            var inSampleSize = 1
            // A zero or negative limit turns off that side's check; with both unset the sample
            // size stays 1.
            if (maxWidth > 0 || maxHeight > 0) {
                val halfWidth = options.outWidth / 2
                val halfHeight = options.outHeight / 2
                // Doubles until half of each limited side fits, e.g. 4000 wide with max 500: 2000>500
                // gives 2, 1000>500 gives 4, 500 stops, decoding 1000 wide.
                while ((maxWidth > 0 && halfWidth / inSampleSize > maxWidth) ||
                    (maxHeight > 0 && halfHeight / inSampleSize > maxHeight)) {
                    inSampleSize *= 2
                }
            }
            // Decode bitmap with inSampleSize set
            options.inSampleSize = inSampleSize
            // This flag has to be reset because the same options object still carries the
            // bounds-only setting from the first pass.
            options.inJustDecodeBounds = false
            bitmap = loader.decodeFile(path, options)
            if (bitmap == null && isAvif) {
                Logger2.warn("TME-AD", "hardware decode avif fail")
                AvifUtil.incrementCheckCount()
            }
        } catch (e: Exception) {
            Logger2.debug("TME-AD", "error:${e.message}")
            bitmap = null
        } catch (err: OutOfMemoryError) {
            Logger2.debug("TME-AD", "error:${err.message}")
            bitmap = null
        }
        val finalBitmap = bitmap
        ExecutorUtils.post(Runnable {
            callback.onReceiveValue(finalBitmap)
        })
    }
}
