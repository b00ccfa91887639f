package com.norratra.ad.nativead.adapter

import android.webkit.ValueCallback

/**
 * Gives the URL-list image preload's result to the host's callback (posted to the main thread).
 */
internal class PreloadImageUrlRunnable(
    private val owner: NativeAdAssetWrapper.PreloadImageUrlCallback<*>,
    private val value: Boolean?
) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        (owner.callback as ValueCallback<Boolean?>).onReceiveValue(value)
    }
}
