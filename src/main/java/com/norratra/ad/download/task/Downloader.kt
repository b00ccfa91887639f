package com.norratra.ad.download.task

import com.norratra.ad.download.DownloadInfo
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.download.thread.DownloadThreadInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * One download that DownloadManager has started for a url: its task, what the connection told of
 * the file (info, null until connected), the bytes it holds so far, and the play position of the
 * player that reads the file while it loads; downloadInfo the lengths the connection told,
 * downloadThreads the parts being written, status how it ended (0 while it runs). DownloadManager
 * keeps it until remove(url).
 */
class Downloader internal constructor(val task: DownloadTask, private val restart: (Downloader) -> Unit) {

    /** The file's size as the connection gave it. */
    class Info(val totalLength: Long)

    @Volatile
    var info: Info? = null
        internal set

    @Volatile
    var isRunning: Boolean = false
        internal set

    val downloadInfo = DownloadInfo(task.fileName, task.url, task.dir)

    val downloadThreads = CopyOnWriteArrayList<DownloadThreadInfo>()

    @Volatile
    var status: Int = 0
        internal set

    fun isDownloading(): Boolean = isRunning

    private val downloadedSize = AtomicLong(0L)

    /** The player's last position (ms) over this file. */
    @Volatile
    var playPosition: Int = 0
        private set

    fun getDownloadedSize(): Long = downloadedSize.get()

    internal fun setDownloadedSize(size: Long) = downloadedSize.set(size)

    fun updateProgress(position: Int) {
        playPosition = position
    }

    /** Starts the download again where it stopped, unless it is running or the file is whole. */
    fun resume() {
        val total = info?.totalLength ?: -1L
        if (isRunning || (total > 0 && getDownloadedSize() >= total)) {
            return
        }
        restart(this)
    }

    companion object {
        const val STATUS_COMPLETED = 105
        const val STATUS_FAILED = 108
    }
}
