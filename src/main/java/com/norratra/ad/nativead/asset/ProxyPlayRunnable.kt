/*
 * Points the asset's media view at a video through the caching proxy and replaces the asset's
 * download task with a new one.
 */
package com.norratra.ad.nativead.asset

import com.norratra.ad.log.Logger2
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.VideoCacheProxyWrapper
import java.lang.ref.WeakReference

class ProxyPlayRunnable(val url: String, val asset: BaseMediaNativeAdAsset) : Runnable {

    override fun run() {
        val baseMediaNativeAdAsset = asset
        baseMediaNativeAdAsset.downloadTask = VideoCacheProxyWrapper.initProxy(
            url,
            if (baseMediaNativeAdAsset.retryCount <= 0) null
            else WeakReference<DownloadListener2>(
                baseMediaNativeAdAsset.VideoDownloadListener(baseMediaNativeAdAsset.mediaView, url)
                    .also { baseMediaNativeAdAsset.proxyDownloadListener = it }
            ),
            asset.adInfo.posId,
            asset.adInfo.playSeq,
            asset.usePartDownload(),
            asset.adInfo
        )
        // When no task was created, the original URL is passed to rework.
        val str = asset.downloadTask?.resolveFileName(url) ?: url
        Logger2.info("BaseMediaNativeAdAsset", "resetDataSource, play video online with cache, proxyUrl:$str")
        val mediaView = asset.mediaView
        if (mediaView != null) {
            mediaView.rework(str)
        }
    }
}
