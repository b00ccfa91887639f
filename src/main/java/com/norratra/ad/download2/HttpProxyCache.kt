/*
 * Serves one media url to an HTTP client over a socket. It writes the response headers, then
 * streams bytes from a local ProxyCache while a DownloadManager download fills that cache in the
 * background. In processRequest, CacheReader.read reports how many bytes at the current offset are
 * already on disk, and fileCache.read copies them to the socket. When nothing is ready, the loop
 * calls requestDownloadIfNeeded to start a download task, then sleeps in waitForRead before trying
 * again. The download listener marks the cache complete through tryComplete under stateLock, and
 * shutdown or repeated read errors set stopped, which ends every response loop.
 */
package com.norratra.ad.download2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.webkit.ValueCallback
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download.DownloadListener3
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.download.part.DownloadPartInfo
import com.norratra.ad.download.cache.ProxyCache
import com.norratra.ad.download.proxy.helper.ContentLengthStore
import com.norratra.ad.download.thread.DownloadThread
import com.norratra.ad.download.thread.DownloadThreadInfo
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * progressCallback receives connect and partial-completion events from the download, progress from
 * the response loop and completion from tryComplete. adInfo supplies section, preload and duration
 * values for the download task, and each falls back to 0 when absent.
 */
internal class HttpProxyCache(
        private val url: String,
        private val httpSourceImpl: HttpSourceImpl,
        private val fileCache: ProxyCache,
        private val supportPartialDownload: Boolean,
        private val progressCallback: DownloadListener2,
        private val adInfo: AdInfo?) {

    /**
     * Set only by checkReadErrors and shutdown, and never cleared here. Once true, no new
     * downloads are requested and processRequest loops exit at their next check.
     */
    @Volatile
    private var stopped = false

    /**
     * Set just before a download is scheduled, and cleared by the listener on an existing task,
     * cancel, failure or partial completion. While it is true, requestDownloadIfNeeded returns at
     * once, so the response loop does not queue a new task on every pass.
     */
    @Volatile
    private var downloadSourceCalled = false

    private val reader: CacheReader = CacheReader()

    /**
     * Counts ProxyCacheException failures from fileCache.read across all requests served by this
     * instance. checkReadErrors stops everything when the count reaches 3.
     */
    private val readErrorCount = AtomicInteger(0)

    /**
     * Only ever waited on with a timeout. It is private and nothing here notifies it, so each wait
     * ends after its timeout or an interrupt.
     */
    private val waitLock = Object()
    /**
     * Guards stopped together with cache completion and close, so completing the cache cannot
     * interleave with shutdown closing it.
     */
    private val stateLock = Object()
    /**
     * A copy-on-write set, so onFailed can iterate while startDownload adds callbacks from another
     * thread. The same callback instance is stored only once, and the set is emptied by shutdown.
     */
    private val errorCallbacks = CopyOnWriteArraySet<ValueCallback<Exception>>()

    /**
     * One listener instance is shared by every download that startDownload hands to the
     * DownloadManager.
     */
    private val downloadListener: DownloadListener3 = object : DownloadListener3 {
        override fun onDownloadTaskExist() {
            downloadSourceCalled = false
            Logger2.error(TAG,"HttpProxyCache >> onDownloadTaskExist")
        }

        override fun onProgress(downloadSize: Long, totalSize: Long, progress: Int) {}

        override fun onStarted() {}

        override fun onConnecting() {}

        override fun onConnected(time: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
            Logger2.debug(TAG, "HttpProxyCache >> ${"onConnected, isPartialDownload = $isPartialDownload"}")
            progressCallback.onConnected(time, isRangeSupport, isPartialDownload)
        }

        override fun onPaused() { }

        override fun onCanceled() {
            downloadSourceCalled = false
            Logger2.warn(TAG,"HttpProxyCache >> onCanceled")
        }

        // Every registered callback receives the error. Callbacks are not removed afterwards, so
        // they also receive any later failure.
        override fun onFailed(error: DownloadError) {
            downloadSourceCalled = false
            errorCallbacks.forEach {
                it.onReceiveValue(error)
            }
            Logger2.errorWithThrowable(ERROR_TAG,"HttpProxyCache >> onFailed", error)
        }

        // Throwable is caught so that an IOException from completing the cache is logged and does
        // not escape into the download manager's thread.
        override fun onCompleted() {
            try {
                if (SdkEnv.instance.isTestMode()) {
                    Logger2.info(TAG,"HttpProxyCache >> download completed")
                }
                tryComplete()
            } catch (th: Throwable) {
                Logger2.errorWithThrowable(ERROR_TAG,"HttpProxyCache >> tryComplete", th)
            }
        }

        // Clearing the flag lets a later read past availableOffset reach scheduleDownload again.
        override fun onPartialDownloadCompleted(finalDownloadSize: Long, downloadSpeed: Int, availableOffset: Long) {
            downloadSourceCalled = false
            if (SdkEnv.instance.isTestMode()) {
                Logger2.info(TAG,"HttpProxyCache >> onPartialDownloadCompleted")
            }
            progressCallback.onPartialDownloadCompleted(finalDownloadSize, downloadSpeed, availableOffset)
        }
    }

    /**
     * Returns quietly below 3 errors. At 3 or more it resets the count to 0, sets stopped and
     * throws, so the third failed read ends processRequest with this exception.
     */
    @Throws(ProxyCacheException::class)
    fun checkReadErrors() {
        val willNotRetryCount = readErrorCount.get()
        if (willNotRetryCount < 3) return
        readErrorCount.set(0)
        synchronized(stateLock) { stopped = true }
        throw ProxyCacheException("Error, read source error count: $willNotRetryCount")
    }

    /**
     * The downloader counts as idle when none is registered for the url or its status is 108 or
     * 109. A download is scheduled only when idle and the cache is not yet complete. from is used
     * only in log text.
     */
    fun requestDownloadIfNeeded(offset: Long,
                                allowPartial: Boolean,
                                callback: ValueCallback<Exception>?, from: Int) {
        if (stopped || downloadSourceCalled) {
            return
        }
        Logger2.debug(TAG,"HttpProxyCache >> canRequest")
        val context = requireContext()
        val downloadManager = DownloadManager.getInstance(context)
        val downloader = downloadManager.getDownloader(url)
        val isNotDownloading = if (downloader == null) {
            Logger2.warn(TAG,"HttpProxyCache >> canRequest, downloader is null")
            true
        } else {
            val downloaderStatus = downloader.status
            downloaderStatus == 108 || downloaderStatus == 109
        }
        if (isNotDownloading && !fileCache.isCompleted()) {
            val msg = "trySetupDownloadIfNecessary, stopped = $stopped, downloadSourceCalled = $downloadSourceCalled, from: $from"
            if (SdkEnv.instance.isTestMode()) {
                Logger2.info(TAG, "HttpProxyCache >> $msg")
            }
            // Set before the task is queued, so calls made while it waits on the executor already
            // return early.
            downloadSourceCalled = true
            scheduleDownload(offset, allowPartial, callback, from)
        }
    }

    /**
     * The instance lock covers only handing the work to the DOWNLOAD executor. startDownload runs
     * later on an executor thread and takes the lock again itself.
     */
    @Synchronized
    fun scheduleDownload(offset: Long,
                         allowPartial: Boolean,
                         callback: ValueCallback<Exception>?, from: Int) {
        ExecutorUtils.execute2(ExecutorType.DOWNLOAD) {
            val msg = "setUpDownload, try download: downloadSource, form: $from"
            if (SdkEnv.instance.isTestMode()) {
                Logger2.info(TAG, "HttpProxyCache >> $msg")
            }
            startDownload(offset, allowPartial, callback)
        }
    }

    /**
     * If VideoCacheProxyWrapper already reports a cached file for the url, the cache is completed
     * instead of downloading, and any exception from that is printed and swallowed. Otherwise it
     * builds a task starting at offset, registers the callback and starts the download with the
     * shared listener.
     */
    @Synchronized
    fun startDownload(offset: Long,
                      allowPartial: Boolean,
                      callback: ValueCallback<Exception>?) {
        if (SdkEnv.instance.isTestMode()) {
            Logger2.info(TAG,"HttpProxyCache >> try download: downloadSource 1")
        }
        val url2File = VideoCacheProxyWrapper.getCacheFileUrl(url)
        if (!url2File.isNullOrEmpty()) {
            Logger2.debug(TAG, "HttpProxyCache >>  download cancel, because file is exit")
            try {
                tryComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        if (SdkEnv.instance.isTestMode()) {
            Logger2.info(TAG,"HttpProxyCache >> try download: downloadSource 2")
        }
        val fileName = httpSourceImpl.downloadInfo.name
        val savePath = httpSourceImpl.downloadInfo.dir
        // Missing ad fields default to 0. duration is multiplied by 1000 below, so a duration of
        // 15 is passed as 15000.
        val videoSectionTime = adInfo?.base?.videoSectionTime?: 0
        val videoPreloadTime = adInfo?.base?.videoPreloadTime?: 0
        val duration = adInfo?.ui?.duration?: 0
        val downloadTask = DownloadTask(
                savePath, fileName, url,
                false, 0.0,
                offset,
                true,
                102400L,
                duration.toLong() * 1000L,
                0L,
                false,
                null, 0L,
                videoSectionTime,
                videoPreloadTime,
                allowPartial,
                true,
                0
        )
        if (SdkEnv.instance.isTestMode()) {
            Logger2.info(TAG,"HttpProxyCache >> try download: downloadSource 3")
        }
        val context = requireContext()
        val downloadManager = DownloadManager.getInstance(context)
        if (SdkEnv.instance.isTestMode()) {
            Logger2.info(TAG,"HttpProxyCache >> try download: downloadSource 4")
        }
        // The callback is added before the download starts, so an early failure still reaches it.
        callback?.let {
            errorCallbacks.add(callback)
        }
        downloadManager.download(downloadTask, url, downloadListener)
    }

    /**
     * Sends the headers first, then the body from request.rangeOffset. It returns after the cache
     * is complete and the offset has reached the file length, or once stopped is set.
     * ProxyCacheException from repeated read errors or an interrupted wait propagates to the
     * caller.
     */
    @Throws(ProxyCacheException::class, IOException::class)
    fun processRequest(request: HttpRequest, socket: Socket, callback: ValueCallback<Exception>?) {
        Logger2.debug(TAG,"HttpProxyCache >> ${"processRequest, request = $request"}")
        val out = BufferedOutputStream(socket.getOutputStream(), PROXY_CACHE_BYTES)

        // An empty content type triggers fetchContentLength so that the header below can include
        // Content-Type.
        httpSourceImpl.run {
            if (TextUtils.isEmpty(contentType)) {
                fetchContentLength()
            }
        }

        // A negative length omits Content-Length and Content-Range, but a partial request still
        // gets the 206 status line. For example, length 1000 with rangeOffset 200 gives
        // Content-Length 800 and Content-Range bytes 200-999/1000.
        fun generateResponseHeader(request: HttpRequest): String {
            val hasContentType = !TextUtils.isEmpty(httpSourceImpl.contentType)
            val contentType = httpSourceImpl.contentType
            val isFileComplete = fileCache.isCompleted()
            val msg = "generateResponseHeader, file is Complete = $isFileComplete"
            Logger2.debug(TAG, "HttpProxyCache >> $msg")
            val length = getLength()
            val lengthAvailable = length >= 0
            val contentLength = if (request.partial) length - request.rangeOffset else length
            Logger2.debug(TAG,"HttpProxyCache >> ${"generateResponseHeader, length = $length, partial = ${request.partial}"}")
            val isPartialRequest = lengthAvailable && request.partial
            return "" + (if (request.partial) "HTTP/1.1 206 PARTIAL CONTENT\n" else "HTTP/1.1 200 OK\n") +
                    "Accept-Ranges: bytes\n" +
                    (if (lengthAvailable) String.format("Content-Length: %d\n", contentLength) else "") +
                    (if (isPartialRequest) String.format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) else "") +
                    (if (hasContentType) String.format("Content-Type: %s\n", contentType) else "") +
                    "\n"
        }
        val responseHeadersString = generateResponseHeader(request)
        out.write(responseHeadersString.toByteArray())

        // Stream the body from the cache, waiting for the download where data is missing
        val offset: Long = request.rangeOffset
        var msg = "responseWithCache, supportPartialDownload = $supportPartialDownload"
        Logger2.debug(TAG,"HttpProxyCache >> $msg")
        val buffer = ByteArray(PROXY_CACHE_BYTES)
        // first holds the last fileCache.read result and second holds the next offset to read,
        // starting at the requested range offset.
        var result = Pair<Int, Long>(0, offset)
        while (!stopped) {
            // Returns the number of bytes ready at the offset, at most 65536, or -1 when nothing
            // can be read yet. For a complete cache it returns the full 65536 whatever the file
            // end.
            val readBytes = reader.read(fileCache, url, result.second, PROXY_CACHE_BYTES)
            if (readBytes > 0L) {
                var offsetTemp = result.second
                // Full reads reuse the shared buffer. A shorter read gets an array of exactly that
                // size, because intProxy asks fileCache.read for buffer2.size bytes.
                val buffer2 = if (PROXY_CACHE_BYTES.toLong() != readBytes) {
                    ByteArray(readBytes.toInt())
                } else {
                    buffer
                }

                val value = let {
                    // Rejects a negative offset or length, or a length larger than the array. A
                    // ProxyCacheException is counted and turned into 0 bytes until checkReadErrors
                    // throws on the third error.
                    fun intProxy(bytes: ByteArray, offset: Long, length: Int): Int {
                        try {
                            val bytesLength = bytes.size.toLong()
                            if (offset < 0 || length < 0 || length > bytesLength) throw IllegalArgumentException("argument is error, offset is $offset,length is $length, buffer length is $bytesLength")
                            return fileCache.read(bytes, offset, length)
                        } catch (e: ProxyCacheException) {
                            readErrorCount.incrementAndGet()
                            checkReadErrors()
                            return 0
                        }
                    }
                    intProxy(buffer2, result.second, buffer2.size)
                }

                // Only a -1 result skips the write and falls through to the wait path. A 0 result
                // keeps the same offset and loops straight to the next read without waiting.
                if (value != -1) {
                    out.write(buffer2, 0, value)
                    offsetTemp += value
                }
                result = Pair(value, offsetTemp)
                if (result.first != -1) {
                    continue
                }
            }

            val file = fileCache.getFile()
            // With a complete cache, reaching the file length ends the response. For example,
            // offset 5000 on a 5000-byte file breaks, while offset 4000 completes the cache again
            // and then waits.
            if (fileCache.isCompleted()) {
                var msg = " cache.isCompleted() offset is :${result.second} file length :${file?.length()} file :${file?.absolutePath}"
                Logger2.debug(TAG, "HttpProxyCache >> $msg")
                if (result.second >= (file?.length() ?: 0L)) {
                    Logger2.debug(TAG, "HttpProxyCache >> read finish .")
                    break
                }
                Logger2.debug(TAG, "HttpProxyCache >> cache.isCompleted() but read not complete.")
                changeDataSource()
                msg = " after changeDateSource file is :${file?.absolutePath}"
                Logger2.debug(TAG, "HttpProxyCache >> $msg")
            }
            msg = "read length = $readBytes, file length is :${file?.length()} file :${file?.absolutePath}"
            Logger2.debug(TAG,"HttpProxyCache >> $msg")
            msg = " begin wait .${result.second}"
            Logger2.debug(TAG,"HttpProxyCache >> $msg")
            // Asks for a non-partial download from the current offset, pauses up to 100 ms, then
            // reports available versus total length before the next attempt.
            requestDownloadIfNeeded(result.second, false, callback, 1)
            waitForRead()
            progressCallback.onProgress(fileCache.available(), httpSourceImpl.getLength())

        }
        // Reached only when the loop ends normally. A thrown exception skips the flush.
        out.flush()
    }

    /**
     * Stateless. It decides how many bytes are readable from the part ranges the downloader
     * reports for the url.
     */
    class CacheReader {
        fun read(fileCache: ProxyCache, url: String, offset: Long, length: Int): Long {
            // A complete cache returns the requested length without checking the file end, leaving
            // the real count to fileCache.read.
            if (fileCache.isCompleted()) {
                return length.toLong()
            }
            val context = requireContext()
            // -1 when no downloader or no parts exist, which sends the response loop into its wait
            // path.
            val downloader = DownloadManager.getInstance(context).getDownloader(url) ?: return -1
            var preRead = -1L
            val partInfoList = ArrayList<DownloadPartInfo>()
            if (downloader.downloadThreads != null) {
                for (downloadThreadInfo in downloader.downloadThreads) {
                    // Every entry of downloadThreads is cast to DownloadThreadInfo to collect its
                    // part info.
                    partInfoList.add((downloadThreadInfo as DownloadThreadInfo).info)
                }
            }
            if (partInfoList.isEmpty()) {
                return -1
            }
            // Set when any thread of a chain has not finished yet
            var hasPreCondition = false
            loop@ for (downloadThread in downloader.downloadThreads) {
                if (downloadThread is DownloadThread) {
                    var thread: DownloadThread? = downloadThread
                    while (thread != null) {
                        if (!thread.done) {
                            hasPreCondition = true
                            break@loop
                        }
                        thread = thread.next
                    }
                }
            }
            // Parts are inspected only while some thread is unfinished or the status is 109,
            // downloading or 105. Otherwise -1 is returned.
            if (hasPreCondition || downloader.status == 109 || downloader.isDownloading() || downloader.status == 105) {
                var index = 0
                // The earlier empty check guarantees at least one part for this do-while. Parts
                // whose range does not contain the offset are skipped, and a matching part can
                // leave preRead set while later parts are still checked.
                do {
                    val downloadPartInfo = partInfoList[index]
                    if (offset >= downloadPartInfo.start && offset <= downloadPartInfo.end) {
                        val readLength = length.toLong()
                        // When the read would cross the part end, the result is cut to the bytes
                        // left before the end, and for an incomplete part also to the bytes already
                        // written. For a complete part 0..999 at offset 900 this gives 99.
                        if (offset + readLength > downloadPartInfo.end) {
                            var msg = " start = ${downloadPartInfo.start} , finished = ${downloadPartInfo.finished} file read offset " + offset + " > getEnd :  " + downloadPartInfo.end
                            Logger2.error(TAG,"HttpProxyCache >> $msg")
                            if (downloadPartInfo.complete || downloadPartInfo.end > offset) {
                                preRead = downloadPartInfo.end - offset
                                if (!downloadPartInfo.complete) {
                                    preRead = minOf(preRead, downloadPartInfo.start + downloadPartInfo.finished - offset)
                                }
                            }

                            // A complete part with nothing left before its end returns the full
                            // length, letting the read move on. For example, complete part 0..999
                            // at offset 999 gives preRead 0 and returns 65536.
                            if (preRead <= 0 && downloadPartInfo.complete) {
                                msg = "read $index part finished, will try read next part"
                                Logger2.warn(TAG,"HttpProxyCache >> $msg")
                                return readLength
                            }
                            break
                        }
                        // Not downloaded far enough yet
                        if (offset + readLength > downloadPartInfo.start + downloadPartInfo.finished) {
                            break
                        }
                        // For part 0..99999 with 70000 bytes finished, offset 400 and length 65536
                        // fit in both checks, so 65536 is ready.
                        preRead = readLength
                    }
                    index++
                } while (index < partInfoList.size)
                val msg = " read $index part , offset :$offset length :$preRead, size = ${partInfoList.size}"
                Logger2.debug(TAG,"HttpProxyCache >> $msg")
            }
            return preRead
        }
    }

    /**
     * Blocks up to time, or 100 ms when null. An interrupt becomes a ProxyCacheException, which
     * ends processRequest.
     */
    @Throws(ProxyCacheException::class)
    fun waitForRead(time: Long? = null) {
        try {
            synchronized(waitLock) {
                Logger2.debug(TAG,"HttpProxyCache >> waitForRead, start wait")
                (waitLock as Object).wait(time ?: WAIT_TIMEOUT)
                Logger2.debug(TAG,"HttpProxyCache >> waitForRead, end wait")
            }
        } catch (e: InterruptedException) {
            throw ProxyCacheException("Waiting read lock is interrupted!")
        }
    }

    companion object {
        private const val TAG = "ReflectProxyLogger"
        private const val ERROR_TAG = "HttpProxyCache"
        private const val PROXY_CACHE_BYTES = 65536
        private const val WAIT_TIMEOUT = 100L

        /**
         * Tries TmeAdsCore.appContext, then SdkEnv.application, then
         * ActivityThread.currentApplication through reflection, storing that result in
         * SdkEnv.application. Any failure along the way becomes IllegalStateException.
         */
        private fun requireContext(): Context {
            val appContext = TmeAdsCore.appContext
            if (appContext != null) {
                return appContext
            }
            return try {
                SdkEnv.application ?: run {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    (application as Application).also { SdkEnv.application = it }
                }
            } catch (ex: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        }
    }

    /**
     * A complete cache reports its available bytes. Otherwise it uses the length stored for the
     * url in ContentLengthStore, then the source's own length.
     */
    fun getLength(): Long {
        if (SdkEnv.instance.isTestMode()) {
            Logger2.info(TAG,"HttpProxyCache >> http proxy cache, getLength")
        }
        return when  {
            fileCache.isCompleted() -> fileCache.available()
            else -> ContentLengthStore.getInfo(url)?.length?:httpSourceImpl.getLength()
        }
    }

    /**
     * Also true when the calling thread is interrupted, so changeDataSource and tryComplete skip
     * their work on an interrupted thread.
     */
    val isStopped: Boolean
        get() {
            val currentThread = Thread.currentThread()
            return currentThread.isInterrupted || stopped
        }


    /**
     * The file cache is closed under stateLock after stopped is set. Response loops exit at their next check, and
     * the error callbacks are dropped.
     */
    fun shutdown() {
        Logger2.debug(TAG,"HttpProxyCache >> shutdown")
        synchronized(stateLock) {
            try {
                stopped = true
                errorCallbacks.clear()
            } catch (e: Exception) {
                Logger2.errorWithThrowable(ERROR_TAG,"HttpProxyCache >> shutdown error", e)
            }
            fileCache.close(false)
        }
    }

    @Throws(IOException::class)
    fun changeDataSource() {
        synchronized(stateLock) {
            if (!isStopped) {
                Logger2.debug(TAG,"HttpProxyCache >> tryChangeDataSource")
                fileCache.complete()
            }
        }
    }

    @Throws(IOException::class)
    fun tryComplete() {
        synchronized(stateLock) {
            if (SdkEnv.instance.isTestMode()) {
                Logger2.info(TAG,"HttpProxyCache >> tryComplete")
            }
            if (!isStopped) {
                fileCache.complete()
                progressCallback.onCompleted()
            }
        }
    }

}
