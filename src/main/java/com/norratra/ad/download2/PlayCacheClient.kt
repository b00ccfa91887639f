package com.norratra.ad.download2

import android.content.Context
import android.os.SystemClock
import com.norratra.ad.common.log.Logger
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.cache.LruTouchTask
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.Socket

/**
 * The local video proxy's side of one video (url): answers the player's HTTP requests to
 * [proxyUrl] (on host:port) from the video cache file, which the SDK's downloader fills while it
 * is read; a request for bytes not there yet waits for the download.
 */
class PlayCacheClient(val context: Context, val url: String, val host: String, val port: Int) {

    @Volatile
    var isAlive: Boolean = true
        private set

    /** The video's length as the download or the cached file told, -1 while unknown. */
    @Volatile
    var totalLength: Long = -1L
        private set

    /** The url the player is given instead of the video's own. */
    val proxyUrl: String
        get() = "http://$host:$port/${Md5Utils2.md5(url)}"

    /**
     * Answers one request of the player on socket (from the byte its Range header names); listener
     * hears the download that this request starts. Returns the bytes sent.
     */
    fun processRequest(socket: Socket, listener: DownloadListener2?): Long {
        val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
        var start = 0L
        while (true) {
            val line = reader.readLine() ?: break
            if (line.isEmpty()) break
            if (line.startsWith("Range:", ignoreCase = true)) {
                start = line.substringAfter("bytes=", "").substringBefore("-").trim().toLongOrNull() ?: 0L
            }
        }
        val manager = DownloadManager.getInstance(context)
        // the file DownloadManager.createTask names (the SDK's video cache)
        val cacheFile = File(FileUtils2.getVideoCacheDir(), Md5Utils2.md5(url))
        val tempFile = File(cacheFile.path + ".temp")
        if (!cacheFile.isFile && manager.getDownloader(url)?.isRunning != true) {
            DownloadManager.createTask(url, false, 0L, 0L, 0L, null, 0L, false)?.let {
                manager.download(it, url, listener)
            }
        }
        val deadline = SystemClock.elapsedRealtime() + WAIT_TIMEOUT_MS
        var total: Long
        while (true) {
            total = if (cacheFile.isFile) cacheFile.length() else manager.getDownloader(url)?.info?.totalLength ?: -1L
            if (total >= 0 || manager.getDownloader(url)?.isRunning != true || SystemClock.elapsedRealtime() > deadline) break
            Thread.sleep(WAIT_STEP_MS)
        }
        totalLength = total
        val out = BufferedOutputStream(socket.getOutputStream())
        if (total < 0 && !tempFile.isFile) {
            Logger.warn(TAG, "no data for $url")
            out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
            return 0L
        }
        val header = StringBuilder(if (start > 0) "HTTP/1.1 206 Partial Content\r\n" else "HTTP/1.1 200 OK\r\n")
        header.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\nConnection: close\r\n")
        if (total >= 0) {
            header.append("Content-Length: ${total - start}\r\n")
            if (start > 0) header.append("Content-Range: bytes $start-${total - 1}/$total\r\n")
        }
        header.append("\r\n")
        out.write(header.toString().toByteArray())
        var position = start
        val buffer = ByteArray(BUFFER_SIZE)
        var idleSince = SystemClock.elapsedRealtime()
        while (isAlive && (total < 0 || position < total)) {
            val running = manager.getDownloader(url)?.isRunning == true
            val file = if (cacheFile.isFile) cacheFile else tempFile
            var read = -1
            if (file.isFile && file.length() > position) {
                RandomAccessFile(file, "r").use { raf ->
                    raf.seek(position)
                    read = raf.read(buffer)
                }
            }
            if (read > 0) {
                out.write(buffer, 0, read)
                position += read
                idleSince = SystemClock.elapsedRealtime()
                continue
            }
            // Nothing more to read and nothing coming: the download ended (or failed) here.
            if (!running || SystemClock.elapsedRealtime() - idleSince > WAIT_TIMEOUT_MS) break
            out.flush()
            Thread.sleep(WAIT_STEP_MS)
        }
        out.flush()
        // A video served from its whole cache file is the most recently used; the folder is kept
        // under its size limit.
        if (cacheFile.isFile) ExecutorUtils.execute2(ExecutorType.IO, LruTouchTask(cacheFile))
        return position - start
    }

    fun release() {
        isAlive = false
    }

    companion object {
        private const val TAG = "PlayCacheClient"
        private const val BUFFER_SIZE = 8 * 1024
        private const val WAIT_TIMEOUT_MS = 15_000L
        private const val WAIT_STEP_MS = 20L
    }
}
