package com.norratra.ad.dynamic.vl.base

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.webkit.ValueCallback
import com.tencent.vectorlayout.core.image.IVLImageGetListener
import com.norratra.ad.log.Logger2

/**
 * Hands the image loader's result for a card image to the renderer's listener: a bitmap (or a
 * bitmap drawable) succeeds, anything else (null included) fails.
 */
class ImageLoadCallback(private val url: String, private val listener: IVLImageGetListener?) : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        val bitmap: Bitmap? = when (value) {
            is Bitmap -> value
            is BitmapDrawable -> value.bitmap
            else -> null
        }
        if (bitmap == null) {
            Logger2.warn(TMEImageGetter.TAG, "load failed: $url")
            listener?.onFail()
        } else {
            listener?.onSucc(bitmap)
        }
    }
}
