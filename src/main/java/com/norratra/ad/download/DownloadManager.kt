package com.norratra.ad.download

import android.content.Context
import android.webkit.ValueCallback
import app.dns.HttpClientHolder
import com.norratra.ad.common.log.Logger
import com.norratra.ad.download.part.DownloadPartInfo
import com.norratra.ad.download.task.Downloader
import com.norratra.ad.download.thread.DownloadThread
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The SDK's file downloader: fetches a DownloadTask's url over the app's OkHttp client on the
 * download pool into its dir/fileName, and tells the task's listeners how it goes. One url loads
 * once at a time: a second download of a url that is running joins the running one.
 */
class DownloadManager private constructor() {

    private val running = ConcurrentHashMap<String, CopyOnWriteArrayList<DownloadListener2>>()

    private val downloaders = ConcurrentHashMap<String, Downloader>()

    /** The download started for url (running or ended), null when none or removed. */
    fun getDownloader(url: String): Downloader? = downloaders[url]

    /** Forgets the download of url (its sizes); a running one goes on. */
    fun remove(url: String) {
        downloaders.remove(url)
    }

    /**
     * Downloads task from url; listener (may be null) hears how it goes. A finished file that is
     * already there completes at once.
     */
    fun download(task: DownloadTask, url: String, listener: DownloadListener2?) {
        val target = File(task.filePath)
        if (task.needRename && target.isFile && target.length() > 0) {
            listener?.onCompleted()
            return
        }
        val listeners = CopyOnWriteArrayList<DownloadListener2>()
        listener?.let { listeners.add(it) }
        val existing = running.putIfAbsent(url, listeners)
        if (existing != null) {
            synchronized(existing) {
                // A run that has already ended is gone from running: this download starts afresh.
                if (running[url] !== existing) return download(task, url, listener)
                listener?.let { existing.add(it) }
            }
            (listener as? DownloadListener3)?.onDownloadTaskExist()
            Logger.debug(TAG, "download joins running task $url")
            return
        }
        val downloader = Downloader(task) { download(it.task, url, null) }
        downloader.isRunning = true
        downloaders[url] = downloader
        ExecutorUtils.getExecutor(ExecutorType.DOWNLOAD).execute {
            try {
                run(task, url, listeners, downloader)
            } finally {
                if (downloader.status != Downloader.STATUS_COMPLETED) downloader.status = Downloader.STATUS_FAILED
                downloader.isRunning = false
                running.remove(url, listeners)
            }
        }
    }

    /**
     * Downloads every task of the batch, at most the first task's multiNetworkEnable at once (0:
     * all at once). callback gets true when all finished, false at the first failure or cancel.
     */
    fun enqueue(tasks: List<DownloadTask>, callback: ValueCallback<Any?>?) {
        if (tasks.isEmpty()) {
            callback?.onReceiveValue(true)
            return
        }
        val limit = tasks.first().multiNetworkEnable.takeIf { it > 0 } ?: tasks.size
        val next = AtomicInteger(0)
        val left = AtomicInteger(tasks.size)
        val answered = AtomicBoolean(false)

        fun startNext() {
            val index = next.getAndIncrement()
            if (index >= tasks.size) return
            val task = tasks[index]
            download(task, task.url, object : DownloadListener2 {
                override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {}

                override fun onFailed(error: DownloadError?) {
                    if (answered.compareAndSet(false, true)) callback?.onReceiveValue(false)
                }

                override fun onCanceled() {
                    if (answered.compareAndSet(false, true)) callback?.onReceiveValue(false)
                }

                override fun onCompleted() {
                    if (left.decrementAndGet() == 0) {
                        if (answered.compareAndSet(false, true)) callback?.onReceiveValue(true)
                    } else if (!answered.get()) {
                        startNext()
                    }
                }
            })
        }
        repeat(minOf(limit, tasks.size)) { startNext() }
    }

    private fun run(task: DownloadTask, url: String, listeners: List<DownloadListener2>, downloader: Downloader) {
        listeners.forEach { it.onConnecting() }
        val temp = task.tempFile
        val held = if (temp.isFile) temp.length() else 0L
        task.dir.mkdirs()
        // A task with an offset starts there; else a left-over temp file is resumed where ranges
        // are allowed. The file holds the bytes at their own positions.
        val start = when {
            task.offset > 0 -> task.offset
            task.supportRange && task.needRename && temp.isFile -> temp.length()
            else -> 0L
        }
        val builder = try {
            Request.Builder().url(url)
        } catch (e: IllegalArgumentException) {
            fail(url, listeners, DownloadError(-1, e.message, e, DownloadError.SUB_CODE_IO))
            return
        }
        if (start > 0) builder.header("Range", "bytes=$start-")
        try {
            HttpClientHolder.client.newCall(builder.build()).execute().use { response ->
                if (!response.isSuccessful) {
                    fail(url, listeners, DownloadError(response.code, "http ${response.code}", subCode = DownloadError.SUB_CODE_HTTP))
                    return
                }
                val body = response.body ?: run {
                    fail(url, listeners, DownloadError(response.code, "empty body", subCode = DownloadError.SUB_CODE_IO))
                    return
                }
                val partial = response.code == 206
                val length = body.contentLength()
                val done = if (partial) start else 0L
                val total = if (length >= 0) length + done else -1L
                downloader.info = Downloader.Info(total)
                downloader.downloadInfo.contentLength = total
                downloader.downloadInfo.responseLength = total
                downloader.setDownloadedSize(done)
                // One thread writes the response, from where it starts to the end of the file.
                val thread = DownloadThread(DownloadPartInfo(done, if (total >= 0) total else Long.MAX_VALUE))
                downloader.downloadThreads.add(thread)
                listeners.forEach { it.onConnected(total, partial, task.allowPartial) }
                listeners.forEach { it.onStarted() }
                var written = done
                var lastPercent = -1
                var partialSent = false
                RandomAccessFile(temp, "rw").use { out ->
                    // A server that ignores the range sends the whole file again.
                    if (partial) out.seek(start) else out.setLength(0)
                    body.byteStream().use { input ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            written += read
                            downloader.setDownloadedSize(written)
                            thread.info.finished = written - done
                            val percent = if (total > 0) (written * 100 / total).toInt() else 0
                            if (lastPercent < 0 || percent - lastPercent >= task.progressStep) {
                                lastPercent = percent
                                listeners.forEach { it.onProgress(written, total, percent) }
                            }
                            if (task.allowPartial && !partialSent && written >= task.minDownloadSize) {
                                partialSent = true
                                listeners.forEach { it.onPartialDownloadCompleted(written, percent, total) }
                            }
                        }
                    }
                }
                // The file is renamed only when it holds every byte from the first (a download
                // from an offset past what it held leaves a gap).
                if ((task.needRename || task.fromProxy) && done <= held) {
                    val target = File(task.filePath)
                    if (target.exists()) target.delete()
                    if (!temp.renameTo(target)) {
                        fail(url, listeners, DownloadError(-1, "rename failed: $target", subCode = DownloadError.SUB_CODE_IO))
                        return
                    }
                }
                Logger.debug(TAG, "download completed $url ($written bytes)")
                thread.info.complete = true
                thread.done = true
                downloader.status = Downloader.STATUS_COMPLETED
                synchronized(listeners) { running.remove(url) }
                listeners.forEach { it.onCompleted() }
            }
        } catch (e: IOException) {
            fail(url, listeners, DownloadError(-1, e.message, e, DownloadError.SUB_CODE_IO))
        }
    }

    private fun fail(url: String, listeners: List<DownloadListener2>, error: DownloadError) {
        Logger.warn(TAG, "download failed: ${error.code} ${error.subCode} ${error.message}")
        synchronized(listeners) { running.remove(url, listeners) }
        listeners.forEach { it.onFailed(error) }
    }

    companion object {
        private const val TAG = "DownloadManager"
        private const val BUFFER_SIZE = 8 * 1024

        @Volatile
        private var instance: DownloadManager? = null

        /**
         * The download of an ad video into the video cache (its file named by the url's MD5);
         * with partPreDownload its listeners hear onPartialDownloadCompleted once minDownloadSize
         * bytes are there. Null for an empty url.
         */
        @JvmStatic
        fun createTask(
            url: String,
            partPreDownload: Boolean,
            minDownloadSize: Long,
            videoDuration: Long,
            preloadMs: Long,
            posId: String?,
            minInitialPlaybackData: Long,
            strategyEnabled: Boolean
        ): DownloadTask? {
            if (url.isEmpty()) {
                return null
            }
            return DownloadTask(
                File(FileUtils2.getVideoCacheDir()), Md5Utils2.md5(url), url,
                minDownloadSize = minDownloadSize,
                videoDuration = videoDuration,
                preloadMs = preloadMs,
                strategyEnabled = strategyEnabled,
                posId = posId,
                minInitialPlaybackData = minInitialPlaybackData,
                allowPartial = partPreDownload
            )
        }

        /** The one downloader; it needs no context of its own (the app's client does the work). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context?): DownloadManager =
            instance ?: synchronized(this) {
                instance ?: DownloadManager().also { instance = it }
            }
    }
}
