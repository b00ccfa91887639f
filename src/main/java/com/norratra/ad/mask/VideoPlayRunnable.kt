/*
 * Sets up a caching proxy for a video URL and hands the resulting play address back to the media
 * view. The loader it creates is stored on the ad.
 */
package com.norratra.ad.mask

import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.nativead.widget.MediaView

internal class VideoPlayRunnable(
    private val maskAd: MaskAdImpl,
    private val videoUrl: String,
    private val mediaView: MediaView
) : Runnable {

    override fun run() {
        // Stores the loader on the ad, replacing any earlier one, with the ad's sessionId passed
        // in.
        maskAd.videoLoader = VideoCacheProxyWrapper.initProxy(
            videoUrl,
            null,
            "",
            maskAd.sessionId,
            true,
            null
        )
        // Falls back to the plain URL when there is no loader or the proxy gives no name.
        val proxyUrl = maskAd.videoLoader?.resolveFileName(videoUrl) ?: videoUrl
        Logger2.info("MaskAdImpl", "playVideoWithCache, proxyUrl = $proxyUrl")
        // The data source is set through ExecutorUtils.post, not on the thread running this
        // runnable.
        ExecutorUtils.post {
            maskAd.setDataSourceFromView(mediaView, proxyUrl)
        }
    }
}
