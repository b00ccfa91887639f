package com.norratra.ad.common.image

import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.widget.ImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore

/**
 * The SDK's views' image front: hands a picture's url and its view to the loader that
 * [TmeAdsCore.getImageLoader] gives (the host's, else the SDK's default one).
 */
class ImageLoader private constructor() {

    fun load(url: String?, view: ImageView?) {
        TmeAdsCore.getImageLoader()?.load(view?.context, ITmeAdImageLoadProxy.Config(url).target(view))
    }

    /**
     * The picture into the view, the listener told its end (the bitmap, or a failure with no
     * picture); skipCache: the loaded picture isn't kept in the memory cache.
     */
    fun load(url: String?, view: ImageView?, listener: ImageLoadingListener?, skipCache: Boolean) {
        listener?.onLoadingStarted(url, skipCache)
        val config = ITmeAdImageLoadProxy.Config(url).target(view).skipMemoryCache(skipCache).callback(ValueCallback<Any> { result ->
            if (result is Bitmap) {
                listener?.onLoadingComplete(url, view, result)
            } else {
                listener?.onLoadingFailed(url, view, -1, "no picture")
            }
        })
        TmeAdsCore.getImageLoader()?.load(view?.context, config)
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
