/*
 * Builds a caching proxy for an ad video, stores it in mode.videoProxy and reports the resulting
 * address back to the AdMode. If no proxy results, the original url is passed on unchanged.
 */
package com.norratra.ad.r.c.reward

import com.norratra.ad.log.Logger2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import java.lang.ref.WeakReference

class PreloadVideoTask(
    private val mode: AdMode,
    private val url: String
) : Runnable {
    override fun run() {
        mode.videoProxy = VideoCacheProxyWrapper.initProxy(url, WeakReference(mode.downloadListenerLazy.value as DownloadListener2),
            mode.adInfo?.posId ?: "",
            mode.adInfo?.playSeq,
            mode.adInfo?.usePartPreDownload() ?: false,
            mode.adInfo)
        val proxyUrl = mode.videoProxy?.resolveFileName(url) ?: url
        Logger2.debug("RewardAd_SingleMode", "[preloadVideo], proxyUrl = $proxyUrl")
        // Posting keeps the mode callback on the main thread whatever thread run() executes on.
        ViewUtils.runOnMainThread {
            mode.onVideoPreloaded(url, proxyUrl, 1)
        }
    }
}
