/*
 * Resolves a video source through the cache proxy and then gives the resulting URL to a MediaView.
 * run sets up the proxy, stores it on the TMEVideoView, and reports whether the path is local or
 * proxied. It then posts invoke to the main thread, which records the path and the prepare start
 * time before setting the data source. proxyUrl carries the resolved path from run to invoke.
 */
package com.norratra.ad.dynamic.vl.widget

import android.os.SystemClock
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.tmead.nativead.widget.MediaView
import java.lang.ref.WeakReference

class SetVideoSrcTask(
    private val videoView: TMEVideoView,
    private val src: String,
    private val mediaView: MediaView
): Runnable, () -> Unit {
    // Url resolved by the cache proxy, handed to the player on the main thread
    private var proxyUrl: String = src

    override fun run() {
        PlayResumeReporter.report(videoView.playSeq, PlayResumeReason.URL_EXECUTOR)
        val mVideoCacheProxy = VideoCacheProxyWrapper.initProxy(
            url = src,
            downloadListener = WeakReference(
                videoView.DownloadListener()
            ),
            posId = videoView.videoProperty?.posId ?: "",
            proxyKey = videoView.playSeq
        )
        videoView.videoCacheProxy = mVideoCacheProxy
        // If there is no proxy, or it resolves nothing, the original src is used unchanged.
        val filePath = mVideoCacheProxy?.resolveFileName(src) ?: src
        // A path containing TMEAds is reported as a local cached file, and any other path is
        // reported as proxied.
        val isCache = filePath.contains("TMEAds")
        PlayResumeReporter.report(videoView.playSeq, if (isCache) PlayResumeReason.URL_LOCAL else PlayResumeReason.URL_PROXY)
        proxyUrl = filePath
        // invoke() runs on the main thread.
        ViewUtils.runOnMainThread { invoke() }
    }

    override fun invoke() {
        videoView.reportVideoPath = proxyUrl
        // The timestamp is taken just before setDataSource, so later readings measure time from
        // here.
        videoView.prepareStartTime = SystemClock.elapsedRealtime()
        mediaView.setDataSource(proxyUrl)
    }
}
