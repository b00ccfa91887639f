/*
 * Starts a slider card's video through a cache proxy that plays while it downloads. run registers
 * a download listener with VideoCacheProxyWrapper and stores both the returned task and the
 * listener on the holder. It then points the MediaView at the file name the proxy resolves, or at
 * the raw url if no task came back. The listener starts playback on the first positive progress
 * report. On completion it switches the data source to the cached file named by the url's MD5
 * under the video cache directory.
 */
package com.norratra.ad.slider.holder

import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import java.lang.ref.WeakReference

/**
 * 自定义播放任务，可在此针对下载过程进行回调
 */
class SliderCardPlayTask(
    private val holder: SliderCardViewHolder,
    private val url: String,
    private val mediaView: MediaView
) : Runnable {

    /**
     * played is local to this run, so each run makes at most one play call from progress reports,
     * and a new run starts with it false.
     */
    override fun run() {
        // 创建边下边播任务
        var played = false
        // The proxy gets the listener only through a WeakReference; storing it in
        // holder.downloadListener keeps a strong reference, so it is not collected while the
        // holder keeps it.
        holder.downloadTask = VideoCacheProxyWrapper.initProxy(
            url,
            WeakReference<DownloadListener2>(object : DownloadListener2 {
                override fun onStarted() {
                    Logger2.info(SliderCardViewHolder.TAG, "视频边下边播回调, onStarted")
                }

                override fun onConnecting() {
                    Logger2.info(SliderCardViewHolder.TAG, "视频边下边播回调, onConnecting")
                }

                override fun onConnected(total: Long, isRangeSupported: Boolean, isChunked: Boolean) {
                    Logger2.info(
                        SliderCardViewHolder.TAG,
                        "视频边下边播回调, onConnected:$total, $isRangeSupported, $isChunked"
                    )
                }

                // Playback starts the first time any data is reported; a view that is already
                // playing is left alone, and later progress never calls play again.
                override fun onProgress(downloaded: Long, total: Long, percent: Int) {
                    // 通过进度回调来控制开始播放
                    if (percent > 0 && !mediaView.isPlaying() && !played) {
                        mediaView.play()
                        played = true
                    }
                    Logger2.info(
                        SliderCardViewHolder.TAG,
                        "视频边下边播回调, onProgress:$downloaded, $total, $percent%, 主动调用play:$played"
                    )
                }

                override fun onCanceled() {
                    Logger2.info(SliderCardViewHolder.TAG, "视频边下边播回调, onCanceled")
                }

                override fun onPaused() {
                    Logger2.info(SliderCardViewHolder.TAG, "视频边下边播回调, onPaused")
                }

                override fun onFailed(error: DownloadError) {
                    Logger2.error(SliderCardViewHolder.TAG, "视频边下边播回调, onFailed:$error")
                }

                override fun onCompleted() {
                    Logger2.info(SliderCardViewHolder.TAG, "视频边下边播回调, onCompleted")
                    // Once the file is complete, the source switches to the cache path: the cache
                    // directory, a separator, then the MD5 of url as the file name.
                    mediaView.setDataSource(
                        FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(
                            url
                        )
                    )
                }

                override fun onPartialDownloadCompleted(start: Long, end: Int, total: Long) {
                    Logger2.info(
                        SliderCardViewHolder.TAG,
                        "视频边下边播回调, onPartialDownloadCompleted, $start, $end, $total"
                    )
                }

            }.also { holder.downloadListener = it }), "", mediaView.playSeq, false, null
        )

        // Falls back to the original url when initProxy returned no task.
        val playUrl = holder.downloadTask?.resolveFileName(url) ?: url
        Logger2.info(
            SliderCardViewHolder.TAG,
            "边下边播是否本地素材：${playUrl.contains("TMEAds")}, 播放链接：$playUrl"
        )
        // This only sets the source; the play call in onProgress is what starts playback from this
        // task.
        mediaView.setDataSource(playUrl)
    }
}
