package com.norratra.ad.media.proxy.reflect

import com.norratra.ad.common.log.Logger
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * A video the player reads through the reflection proxy instead of over the network: its bytes
 * come from the video cache file (named by the url's MD5), which [downloader] fills while the
 * player reads; a read past what is there waits for the download. [downloader] is null when the
 * whole file is cached already. [proxy]'s listener hears how the download goes.
 */
class MediaDataSource(
    val url: String,
    val adInfo: AdInfo?,
    val cacheEnabled: Boolean,
    val proxy: ThumbPlayerProxy
) : android.media.MediaDataSource() {

    private val cacheFile = File(FileUtils2.getVideoCacheDir(), Md5Utils2.md5(url))
    private val tempFile = File(cacheFile.path + ".temp")

    val downloader: SourceDownloader? = if (cacheFile.isFile) null else SourceDownloader()

    @Volatile
    private var closed = false

    /** The video's size: the cached file's, else what the download's connection told, else -1. */
    override fun getSize(): Long {
        if (cacheFile.isFile) {
            return cacheFile.length()
        }
        return DownloadManager.getInstance(TmeAdsCore.context).getDownloader(url)?.info?.totalLength ?: -1L
    }

    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        val waitUntil = System.currentTimeMillis() + READ_TIMEOUT_MS
        while (!closed) {
            val total = getSize()
            if (total in 0..position) {
                return -1
            }
            val file = if (cacheFile.isFile) cacheFile else tempFile
            if (file.isFile && file.length() > position) {
                RandomAccessFile(file, "r").use { raf ->
                    raf.seek(position)
                    return raf.read(buffer, offset, size)
                }
            }
            // Not there yet: a download that stopped is started again from where the player reads.
            if (downloader != null && DownloadManager.getInstance(TmeAdsCore.context).getDownloader(url)?.isRunning != true) {
                downloader.startDownload(position, true, DownloadScene.PLAY, 0)
            }
            if (System.currentTimeMillis() > waitUntil) {
                throw IOException("read timeout at $position of $url")
            }
            Thread.sleep(WAIT_STEP_MS)
        }
        return -1
    }

    override fun close() {
        closed = true
    }

    /** Fills the cache file over the SDK's downloader. */
    inner class SourceDownloader {

        /**
         * Downloads the video from offset (resume: go on from a left-over part of the file);
         * a failed download is tried again retryCount times.
         */
        fun startDownload(offset: Long, resume: Boolean, scene: DownloadScene, retryCount: Int) {
            Logger.info(TAG, "startDownload, offset = $offset, scene = $scene, url = $url")
            val task = com.norratra.ad.download.DownloadTask(
                File(FileUtils2.getVideoCacheDir()), Md5Utils2.md5(url), url,
                offset = if (resume) 0L else offset,
                supportRange = resume,
                posId = adInfo?.posId,
                allowPartial = cacheEnabled,
                fromProxy = true
            )
            DownloadManager.getInstance(TmeAdsCore.context).download(task, url, object : DownloadListener2 {
                override fun onConnected(totalBytes: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
                    proxy.downloadListener?.get()?.onConnected(totalBytes, isRangeSupport, isPartialDownload)
                }

                override fun onProgress(downloadedBytes: Long, totalBytes: Long, percent: Int) {
                    proxy.downloadListener?.get()?.onProgress(downloadedBytes, totalBytes, percent)
                }

                override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {
                    proxy.downloadListener?.get()?.onPartialDownloadCompleted(taskId, percent, downloadBytes)
                }

                override fun onFailed(error: DownloadError?) {
                    if (retryCount > 0 && !closed) {
                        startDownload(offset, true, scene, retryCount - 1)
                    } else {
                        proxy.downloadListener?.get()?.onFailed(error)
                    }
                }

                override fun onCanceled() {
                    proxy.downloadListener?.get()?.onCanceled()
                }

                override fun onCompleted() {
                    proxy.downloadListener?.get()?.onCompleted()
                }
            })
        }
    }

    companion object {
        private const val TAG = "MediaDataSource"
        private const val READ_TIMEOUT_MS = 15_000L
        private const val WAIT_STEP_MS = 20L
    }
}
