/*
 * Decodes an image file at a given path into a Bitmap through a buffered stream, with one shared
 * instance kept in a lazily created, synchronized companion value.
 */
package com.norratra.ad.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.norratra.ad.log.Logger2
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException

class BitmapLoader {

    companion object {
        // Shared loader, created on first use
        @JvmField
        val decoderLazy: Lazy<BitmapLoader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BitmapLoader()
        }
    }

    fun decodeFile(path: String, options: BitmapFactory.Options?): Bitmap? {
        var inputStream: FileInputStream? = null
        return try {
            inputStream = FileInputStream(path)
            BitmapFactory.decodeStream(
                when (options?.inJustDecodeBounds == true) {
                    true -> BufferedInputStream(inputStream, 8 * 1024)
                    else -> BufferedInputStream(inputStream, 8 * 1024)
                }, null, options
            )
        } finally {
            // Closing sits in finally, so the file handle is released whether decoding returns a
            // bitmap, returns null or throws; a failed close is only logged and does not replace
            // the result.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Logger2.debug("TME-AD", "error:${e.message}")
            }
        }
    }
}
