/*
 * Starts playback of an ad video from one of three sources, in priority order: the host's player
 * proxy, ThumbPlayer, or a local caching proxy. The first two play the original URL. The third
 * creates a cache download task and plays the URL that the task resolves. Every path records the
 * played URL as asset.reportTag.
 */
package com.norratra.ad.nativead.asset

import com.norratra.ad.log.Logger2
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import java.lang.ref.WeakReference

class PlayVideoWithCacheRunnable(
    val asset: BaseMediaNativeAdAsset,
    val videoUrl: String,
    val mediaView: BaseMediaView?
) : Runnable {

    override fun run() {
        // Reported before any branch, so every run records that playback came through the
        // executor.
        PlayResumeReporter.report(asset.adInfo.playSeq, PlayResumeReason.URL_EXECUTOR)
        val mediaOption = asset.mediaOption
        if (mediaOption != null && ViewUtils.hasPlayerProxy(mediaOption)) {
            Logger2.info("BaseMediaNativeAdAsset", "[playVideoWithCache by playerProxy], videoUrl = $videoUrl")
            asset.playWithDataSource(mediaView, videoUrl)
            asset.reportTag = videoUrl
            return
        }
        if (asset.adInfo.useThumbPlayer()) {
            Logger2.info("BaseMediaNativeAdAsset", "[playVideoWithCache by ThumbPlayer], videoUrl = $videoUrl")
            asset.playWithDataSource(mediaView, videoUrl)
            asset.reportTag = videoUrl
            return
        }
        val baseMediaNativeAdAsset = asset
        // The listener is also stored in proxyDownloadListener because initProxy receives only a
        // weak reference to it. Without that field, the listener could be collected during the
        // download.
        baseMediaNativeAdAsset.downloadTask = VideoCacheProxyWrapper.initProxy(
            videoUrl,
            WeakReference<DownloadListener2>(baseMediaNativeAdAsset.VideoDownloadListener(mediaView, videoUrl).also { baseMediaNativeAdAsset.proxyDownloadListener = it }),
            asset.adInfo.posId,
            asset.adInfo.playSeq,
            asset.usePartDownload(),
            asset.adInfo
        )
        // When no download task was created, the original URL is played.
        val str2 = asset.downloadTask?.resolveFileName(videoUrl) ?: videoUrl
        // A proxy URL containing "TMEAds" points at a locally cached file
        PlayResumeReporter.report(
            asset.adInfo.playSeq,
            if (str2.contains("TMEAds")) PlayResumeReason.URL_LOCAL else PlayResumeReason.URL_PROXY
        )
        asset.reportTag = str2
        Logger2.info("BaseMediaNativeAdAsset", "[playVideoWithCache], proxyUrl = $str2")
        asset.playWithDataSource(mediaView, str2)
    }
}
