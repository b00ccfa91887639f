package com.norratra.ad.common.image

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

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
