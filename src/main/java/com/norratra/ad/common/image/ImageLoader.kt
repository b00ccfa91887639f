package com.norratra.ad.common.image

import android.webkit.ValueCallback
import android.widget.ImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.TmeAdsCore

/**
 * The SDK's views' image front: hands a picture's url and its view to the loader that
 * [TmeAdsCore.getImageLoader] gives (the host's, else the SDK's default one).
 */
class ImageLoader private constructor() {

    /**
     * Loads [url] into [view]; [callback] receives the picture (null when it fails); [gif] loads
     * it as an animation.
     */
    @JvmOverloads
    fun load(url: String?, view: ImageView?, callback: ValueCallback<in Any>? = null, gif: Boolean = false) {
        val config = ITmeAdImageLoadProxy.Config(url).target(view).callback(callback).gif(gif)
        TmeAdsCore.getImageLoader()?.load(view?.context, config)
    }

    fun display(url: String?, view: ImageView?) {
        load(url, view)
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
