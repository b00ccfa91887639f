package com.norratra.ad.common.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's own image loader, used when the host registers none: downloads the image on the IO
 * pool, decodes it and hands the bitmap to the target view and the callback on the main thread
 * (the callback gets null on failure). No caching and no animation.
 */
class DefaultImageLoader : ITmeAdImageLoadProxy {

    override fun load(context: Context?, config: ITmeAdImageLoadProxy.Config?) {
        val url = config?.url
        if (url.isNullOrEmpty()) {
            config?.callback?.onReceiveValue(null)
            return
        }
        ExecutorUtils.execute2(ExecutorType.IO, Runnable {
            val bitmap = download(url)
            ExecutorUtils.postOrRun(Runnable {
                if (bitmap != null) {
                    config.target?.setImageBitmap(bitmap)
                }
                config.callback?.onReceiveValue(bitmap)
            })
        })
    }

    private fun download(url: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Throwable) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    override fun clearMemoryCache(url: String) {
    }

    override fun pauseGifOrWebp(imageView: ImageView?) {
    }

    override fun startGifOrWebp(imageView: ImageView?) {
    }
}
