package com.norratra.ad.download2

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.common.log.Logger
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.cache.LruTouchTask
import com.norratra.ad.download.proxy.helper.ContentLengthStore
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The local video proxy's side of one video (url): answers the player's HTTP requests to
 * [proxyUrl] (on host:port) through an [HttpCacheProxyClient], which serves them from the video
 * cache file while the SDK's downloader fills it.
 */
class PlayCacheClient(val context: Context, val url: String, val host: String, val port: Int) {

    @Volatile
    var isAlive: Boolean = true
        private set

    /** The video's length as its server or the download told, -1 while unknown. */
    val totalLength: Long
        get() = ContentLengthStore.getInfo(url)?.length
            ?: DownloadManager.getInstance(context).getDownloader(url)?.info?.totalLength ?: -1L

    @Volatile
    private var client: HttpCacheProxyClient? = null

    /** The url the player is given instead of the video's own. */
    val proxyUrl: String
        get() = "http://$host:$port/${Md5Utils2.md5(url)}"

    /**
     * Answers one request of the player on socket; listener hears the download, cacheEnabled and
     * adInfo are the play's. A download that fails ends the answer (with ProxyCacheException).
     */
    fun processRequest(socket: Socket, listener: DownloadListener2?, cacheEnabled: Boolean, adInfo: AdInfo?) {
        val request = HttpRequest.read(socket.getInputStream())
        val proxyClient = synchronized(this) {
            client ?: HttpCacheProxyClient(url, "default_server", adInfo, cacheEnabled, listener ?: NO_LISTENER)
                .also { client = it }
        }
        // A failed download ends this answer: its wait for data is interrupted.
        val thread = Thread.currentThread()
        val answering = AtomicBoolean(true)
        try {
            proxyClient.processRequest(request, socket, ValueCallback {
                Logger.warn(TAG, "download failed: ${it.message}, url = $url")
                if (answering.get()) thread.interrupt()
            })
        } finally {
            answering.set(false)
            Thread.interrupted()
        }
        // A video served from its whole cache file is the most recently used; the folder is kept
        // under its size limit.
        val cacheFile = File(FileUtils2.getVideoCacheDir(), Md5Utils2.md5(url))
        if (cacheFile.isFile) ExecutorUtils.execute2(ExecutorType.IO, LruTouchTask(cacheFile))
    }

    fun release() {
        isAlive = false
    }

    companion object {
        private const val TAG = "PlayCacheClient"

        private val NO_LISTENER = object : DownloadListener2 {
            override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {}

            override fun onFailed(error: DownloadError?) {}

            override fun onCanceled() {}

            override fun onCompleted() {}
        }
    }
}
