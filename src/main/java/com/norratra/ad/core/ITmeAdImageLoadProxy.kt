package com.norratra.ad.core

import android.content.Context
import android.webkit.ValueCallback
import android.widget.ImageView

/**
 * The host's image loader, used by the SDK for ad pictures.
 */
interface ITmeAdImageLoadProxy {

    fun load(context: Context?, config: Config?)

    fun clearMemoryCache(url: String)

    fun pauseGifOrWebp(imageView: ImageView?)

    fun startGifOrWebp(imageView: ImageView?)

    /**
     * One load request: the url and where the picture goes (an ImageView, or a callback that
     * receives the bitmap when [asBitmap] is set).
     */
    class Config(val url: String?) {
        var target: ImageView? = null
            private set
        var callback: ValueCallback<in Any>? = null
            private set
        var asBitmap: Boolean = false
            private set
        var roundedCorner: Int = 0
            private set
        /** Whether the image is cut to a circle. */
        var circle: Boolean = false
            private set
        var skipMemoryCache: Boolean = false
            private set
        var skipDiskCache: Boolean = false
            private set
        var needReplay: Boolean = true
            private set
        var width: Int = 0
            private set
        var height: Int = 0
            private set
        /** Whether the image is an animated webp / a gif (loaded as an animation). */
        var webp: Boolean = false
            private set
        var gif: Boolean = false
            private set

        fun target(view: ImageView?) = apply { target = view }

        fun callback(cb: ValueCallback<in Any>?) = apply { callback = cb }

        fun asBitmap(value: Boolean = true) = apply { asBitmap = value }

        fun roundedCorner(value: Int) = apply { roundedCorner = value }

        fun circle(value: Boolean) = apply { circle = value }

        fun skipMemoryCache(value: Boolean) = apply { skipMemoryCache = value }

        fun skipDiskCache(value: Boolean) = apply { skipDiskCache = value }

        fun needReplay(value: Boolean) = apply { needReplay = value }

        fun width(value: Int) = apply { width = value }

        fun height(value: Int) = apply { height = value }

        fun webp(value: Boolean) = apply { webp = value }

        fun gif(value: Boolean) = apply { gif = value }
    }
}
