package com.norratra.ad.media.proxy.reflect

import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.lang.ref.WeakReference

/**
 * The video cache of a play through ThumbPlayer's managed download: the player reads the video
 * from its [mediaDataSource] (registered under the url in MediaDataSourceRegistry; one already
 * there for the url is taken over), so the url itself is what the player is given.
 */
class ThumbPlayerProxy(
    val url: String,
    val downloadListener: WeakReference<DownloadListener2>?,
    val posId: String?,
    val proxyKey: String?,
    val cacheEnabled: Boolean,
    val adInfo: AdInfo?
) : DownloadTask {

    @Volatile
    var mediaDataSource: MediaDataSource? = MediaDataSourceRegistry.getDataSource(url)

    override fun getSize(): Long = mediaDataSource?.size ?: -1L

    override fun resolveFileName(url: String): String = url

    override fun cancel() {
        MediaDataSourceRegistry.unregister(url)?.close()
        proxyKey?.let { MediaDataSourceRegistry.proxyKeys.remove(it) }
        mediaDataSource = null
    }
}
