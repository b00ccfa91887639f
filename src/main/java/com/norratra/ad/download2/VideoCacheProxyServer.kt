package com.norratra.ad.download2

import android.os.SystemClock
import com.norratra.ad.common.log.Logger
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

/**
 * The local video proxy of one ad video (url), as VideoCacheProxyWrapper starts it: a server
 * socket on 127.0.0.1 whose requests its PlayCacheClient answers from the video cache. The running
 * server of a url ([serverState]) is shared by every proxy made for that url; the player is given
 * the cached file when the video is whole, else the client's proxy url.
 */
class VideoCacheProxyServer(
    val url: String,
    val downloadListener: WeakReference<DownloadListener2>?,
    val posId: String?,
    val proxyKey: String?,
    val cacheEnabled: Boolean,
    val adInfo: AdInfo?
) : DownloadTask {

    /** The play served (for the performance reports). */
    val playSeq: String? = adInfo?.playSeq ?: proxyKey

    /** The default proxy selector this server set (it lets the local port through directly). */
    @Volatile
    var proxySelector: IgnoreHostProxySelector? = null

    /** The running server of url, null until started. */
    var serverState: ServerState?
        get() = states[url]
        set(value) {
            if (value == null) states.remove(url) else states[url] = value
        }

    /** Whether url's server (its socket, or the one given) still takes requests. */
    fun isClientAlive(url: String, serverSocket: ServerSocket?): Boolean {
        val state = states[url] ?: return false
        val socket = serverSocket ?: state.serverSocket
        return !socket.isClosed && !state.stopped && state.playCacheClient.isAlive
    }

    override fun getSize(): Long {
        val cached = File(FileUtils2.getVideoCacheDir(), Md5Utils2.md5(url))
        return if (cached.isFile) cached.length() else serverState?.totalBytes ?: -1L
    }

    override fun resolveFileName(url: String): String {
        if (FileUtils2.isCachedUrl(url)) {
            return FileUtils2.getVideoFilePath(url)
        }
        return states[url]?.playCacheClient?.proxyUrl ?: url
    }

    override fun cancel() {
        val state = states.remove(url) ?: return
        state.stopped = true
        state.requests.keys.forEach { closeQuietly(it) }
        try {
            state.serverSocket.close()
        } catch (ignore: IOException) {
        }
        state.playCacheClient.release()
        val selector = proxySelector
        if (selector != null && ProxySelector.getDefault() === selector) {
            ProxySelector.setDefault(selector.proxySelector)
        }
        Logger.info(TAG, "cancel, served ${state.requestCount} requests, url = $url")
    }

    /**
     * The running server: its socket, the requests being answered (socket to the time it came),
     * its client, who hears the download, when it started, the bytes served, the video's length,
     * how many requests came and whether it was stopped.
     */
    class ServerState(
        val serverSocket: ServerSocket,
        val requests: ConcurrentHashMap<Socket, Long>,
        val playCacheClient: PlayCacheClient,
        val downloadListener: DownloadListener2?,
        val startTime: Long,
        @Volatile var readBytes: Long,
        @Volatile var totalBytes: Long,
        @Volatile var requestCount: Int,
        @Volatile var stopped: Boolean
    )

    /** Takes the player's connections to url's server and answers each on the download pool. */
    inner class ServerTask(private val url: String) : Runnable {
        override fun run() {
            val state = states[url] ?: return
            try {
                while (!state.stopped && !state.serverSocket.isClosed) {
                    val socket = state.serverSocket.accept()
                    state.requestCount++
                    state.requests[socket] = SystemClock.elapsedRealtime()
                    ExecutorUtils.execute2(ExecutorType.DOWNLOAD, Runnable {
                        try {
                            state.playCacheClient.processRequest(socket, state.downloadListener, cacheEnabled, adInfo)
                            state.totalBytes = state.playCacheClient.totalLength
                        } catch (e: Exception) {
                            Logger.warn(TAG, "request failed: ${e.message}")
                        } finally {
                            state.requests.remove(socket)
                            closeQuietly(socket)
                        }
                    })
                }
            } catch (e: IOException) {
                if (!state.stopped) {
                    Logger.errorWithThrowable(TAG, "server stopped, url = $url", e)
                }
            }
        }
    }

    companion object {
        private const val TAG = "VideoCacheProxyServer"

        private val states = ConcurrentHashMap<String, ServerState>()

        private fun closeQuietly(socket: Socket) {
            try {
                socket.close()
            } catch (ignore: IOException) {
            }
        }
    }
}
