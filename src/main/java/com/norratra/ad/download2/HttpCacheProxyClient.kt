/*
 * Shares one HttpProxyCache per URL among socket requests so they read through the same on-disk
 * cache. The proxy is built at construction, and each processRequest counts it up. Each release
 * counts it down, and when the count reaches zero release shuts the proxy down and clears it; the
 * next request then rebuilds it. Every release also reports a download_complete timing measured
 * from the latest request start.
 */
package com.norratra.ad.download2

import android.os.SystemClock
import android.webkit.ValueCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.download.cache.ProxyCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger

/**
 * 使用代理缓存进行视频的缓存读取,
 * 内部维护一个 [HttpProxyCache] 客户端, 走缓存化读取数据, 进行视频的缓存处理。
 */
class HttpCacheProxyClient(
    private val url: String,
    private val subAction: String,
    private val adInfo: AdInfo?,
    private val cacheEnabled: Boolean,
    private val progressCallback: DownloadListener2
) {

    /** 活跃的http代理请求数量 **/
    private val activeRequests: AtomicInteger = AtomicInteger(0)

    // 多线程访问，使用 volatile 保证可见性
    @Volatile
    private var proxy: HttpProxyCache? = null

    /**
     * Shared by all concurrent requests, so release measures from whichever request started last,
     * not from its own start.
     */
    @Volatile
    private var lastActiveTime: Long = 0L

    init {
        proxy = createProxy()
    }

    /** 开始新的请求， 代理缓存ProxyClient复用 **/
    fun processRequest(request: HttpRequest, socket: Socket, callback: ValueCallback<Exception>?) {
        Logger2.debug(TAG, "start process request")
        // release() shuts the proxy down and nulls it once no requests remain, so a later request
        // rebuilds it here.
        // Incremented before processing so that the release() in finally balances it, even
        // when processRequest throws.
        val current = synchronized(this) {
            if (proxy == null) {
                proxy = createProxy()
            }
            activeRequests.incrementAndGet()
            proxy
        }


        try {
            lastActiveTime = SystemClock.elapsedRealtime()
            current?.processRequest(request, socket, callback)
        } finally {
            release()
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        synchronized(this) {
            // Decrement and shutdown use the same lock under which processRequest creates and
            // counts up, so a proxy handed out to a counted request is not shut down by another
            // request's release.
            if (activeRequests.decrementAndGet() <= 0) {
                Logger2.warn(
                    "ReflectProxyLogger", "$TAG >> finish Process," +
                            " shutdown"
                )
                proxy?.shutdown()
                proxy = null
            }
        }

        // do report
        val costTime = SystemClock.elapsedRealtime() - lastActiveTime
        Logger2.debug(TAG, "download video succeed, costTime = $costTime")
        // Example: a request started at 5000 ms and released at 7500 ms reports 2500; a zero start
        // time or a gap over 1,000,000 ms is only logged.
        if (lastActiveTime == 0L || costTime > 1000000) {
            Logger2.warn(TAG, "onComplete, startTime or costTime invalid!")
        } else {
            PerformanceReporter.report {
                PerformanceInfo("download_complete")
                    .setSubAction(subAction)
                    .setCostTime(costTime)
                    .setResLink(url)
                    .setTicket(adInfo?.report?.ticket)
            }
        }
    }

    /**
     * 创建视频代理缓存
     */
    internal fun createProxy(): HttpProxyCache {
        // The cache file is named by the MD5 of the URL inside the video cache directory, so every
        // proxy built for the same URL, rebuilt ones included, uses the same file.
        Logger2.debug(TAG, "createProxyCache")

        /* 数据源 */
        val source = HttpSourceImpl(url, false)

        /* 代理缓存实现 */
        val cache = ProxyCache(
            File(
                FileUtils2.getVideoCacheDir(),
                Md5Utils2.md5(url)
            ), cacheEnabled
        )

        /* http代理视频处理器 */
        return HttpProxyCache(url, source, cache, this.cacheEnabled, progressCallback, adInfo)
    }

    companion object {
        private const val TAG: String = "HttpCacheProxyClient"
    }
}
