/*
 * Rebuilds the caching proxy for a video url and points the mode's video view at the proxy
 * address. A download listener is passed only when mode.downloadListenMode is above zero;
 * otherwise the proxy gets null.
 */
package com.norratra.ad.r.c.reward

import com.norratra.ad.log.Logger2
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import java.lang.ref.WeakReference

class ResetDataSourceTask(
    private val url: String,
    private val mode: AdMode
) : Runnable {
    override fun run() {
        mode.videoProxy = VideoCacheProxyWrapper.initProxy(
            url, if (mode.downloadListenMode > 0) WeakReference(mode.downloadListenerLazy.value as DownloadListener2) else null,
            mode.adInfo?.posId ?: "",
            mode.adInfo?.playSeq,
            mode.adInfo?.usePartPreDownload() ?: false
        )
        val proxyUrl = mode.videoProxy?.resolveFileName(url) ?: url
        Logger2.info("RewardAd_SingleMode", "resetDataSource, play video online with cache, proxyUrl:$proxyUrl")
        // Unlike the preload task, this calls rework on the calling thread without posting.
        mode.videoView?.rework(proxyUrl)
    }
}
