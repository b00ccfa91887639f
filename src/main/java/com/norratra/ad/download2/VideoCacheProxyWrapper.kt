/*
 * Picks how an ad video URL is delivered to the player, starts that delivery, and reports playback
 * milestones. initProxy takes one of two paths. One is a ThumbPlayerProxy backed by a
 * MediaDataSource that is registered by URL and starts a prepare download. The other is a
 * VideoCacheProxyServer on a loopback ServerSocket, with a PlayCacheClient and a process-wide
 * ProxySelector pointing at it. On either path the task is stored in proxies under the proxyKey.
 * The report methods turn playerType, cache flag and path into a playScene and pass it to
 * PerformanceReporter. The cache helpers look up files in the video cache directory named by the
 * md5 of the URL.
 */
package com.norratra.ad.download2

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.media.proxy.reflect.DownloadScene
import com.norratra.ad.media.proxy.reflect.MediaDataSource
import com.norratra.ad.media.proxy.reflect.MediaDataSourceRegistry
import com.norratra.ad.download.video.strategy.ThumbPlayerHelper
import com.norratra.ad.media.proxy.reflect.ThumbPlayerProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer

import java.io.File
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.ProxySelector
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap

object VideoCacheProxyWrapper {

    /**
     * Keyed by proxyKey and filled only by initProxy when the key is non-null. A second call with
     * the same key replaces the earlier entry, and no code here removes entries.
     */
    @JvmField
    val proxies = ConcurrentHashMap<String, VideoPlayerRenderStartInfo>()

    fun resolvePlayerType(videoPath: String, videoCacheEnabled: Boolean): Int {
        var playerType = 0
        if (videoPath.startsWith("http")) {
            playerType = if (videoCacheEnabled) {
                2
            } else {
                1
            }
        }

        return playerType
    }

    /**
     * The "<md5>.temp" file is checked before the plain "<md5>" file, so when both exist the .temp
     * length is returned. When neither exists the result is 0.
     */
    fun getCachedFileLength(originUrl: String): Long {
        val localCacheDir = File(FileUtils2.getVideoCacheDir())
        val md5UrlFileName = Md5Utils2.md5(originUrl)
        return when {
            File(localCacheDir, "$md5UrlFileName.temp").exists() -> File(localCacheDir, "$md5UrlFileName.temp").length()
            File(localCacheDir, md5UrlFileName).exists() -> File(localCacheDir, md5UrlFileName).length()
            else -> 0L
        }
    }

    fun initProxy(url: String, downloadListener: WeakReference<DownloadListener2>?, posId: String?, proxyKey: String?, cacheEnabled: Boolean = false, adInfo: AdInfo? = null): DownloadTask {
        /**
         * 判定是否使用托管下载能力, 并初始化
         * 兼容老逻辑
         */
        if (ThumbPlayerHelper.isStrategyEnabled(url, posId, adInfo != null && adInfo.useThumbPlayer())) {
            // The strategy path reuses the proxy's mediaDataSource if it already has one.
            // Otherwise it builds one from the proxy's own url, adInfo and cacheEnabled values and
            // stores it back on the proxy.
            val thumbPlayerProxy = ThumbPlayerProxy(url, downloadListener, posId, proxyKey, cacheEnabled, adInfo)
            var dataSource = thumbPlayerProxy.mediaDataSource
            if (dataSource == null) {
                dataSource = MediaDataSource(thumbPlayerProxy.url, thumbPlayerProxy.adInfo, thumbPlayerProxy.cacheEnabled, thumbPlayerProxy)
                Logger.info("MediaDataSource", "prepareData")
                if (SdkEnv.isDebuggable()) {
                    Logger.info("ReflectProxyLogger", "MediaDataSource >> prepareData, try download")
                }
                // Starts from offset 0 in the PREPARE scene, and only for a newly built source. If
                // downloader is null, no download starts.
                dataSource.downloader?.startDownload(0L, true, DownloadScene.PREPARE, 3)
                thumbPlayerProxy.mediaDataSource = dataSource
            }
            // Registration runs on every call, including when the data source was reused, so the
            // registry entry for url is refreshed each time.
            MediaDataSourceRegistry.register(url, dataSource)
            if (proxyKey != null) {
                MediaDataSourceRegistry.proxyKeys.add(proxyKey)
                // The render-start byte count starts at -1. It is a var in
                // VideoPlayerRenderStartInfo, so the value can be changed later through proxies.
                proxies[proxyKey] = VideoPlayerRenderStartInfo(thumbPlayerProxy, -1L)
            }
            Logger.info("VideoCacheProxyWrapper", "initProxy, 走新方案：反射代理流处理")
            return thumbPlayerProxy
        }

        Logger.info("VideoCacheProxyWrapper", "initProxy, 走老方案：socket本地服务转发")
        // Socket path. The server object is created and stored in proxies before any cache or
        // liveness check, so it is returned even when no socket is opened.
        val server = VideoCacheProxyServer(url, downloadListener, posId, proxyKey, cacheEnabled, adInfo)
        if (proxyKey != null) {
            proxies[proxyKey] = VideoPlayerRenderStartInfo(server, -1L)
        }
        Logger.debug("VideoCacheProxyServer", "initProxy, url = ${server.url}")

        val message: String
        // For an already cached URL no socket or client is started. The server is returned as it
        // is after logging.
        if (FileUtils2.isCachedUrl(server.url)) {
            message = "file has been cached, return"
        } else {
            val hasClient = server.serverState?.playCacheClient != null
            // A new server starts when there is no serverState client, or when the existing client
            // is not alive for this URL. Otherwise the current state is kept.
            if (!hasClient || !server.isClientAlive(server.url, null)) {
                var serverSocket: ServerSocket? = null
                try {
                    val startTime = SystemClock.elapsedRealtime()
                    val socket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
                    serverSocket = socket
                    val localPort = socket.localPort

                    // 将本地代理服务注册为默认的 ProxySelector
                    val proxySelector = IgnoreHostProxySelector(ProxySelector.getDefault(), "127.0.0.1", localPort)
                    // setDefault is process-wide, so it affects every later ProxySelector lookup
                    // in the app, not just this player. The previous default is handed to the
                    // wrapper.
                    ProxySelector.setDefault(proxySelector)
                    server.proxySelector = proxySelector

                    // 依次从 TmeAdsCore、SdkEnv、ActivityThread 获取 context
                    val context: Context = TmeAdsCore.context ?: SdkEnv.application ?: try {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val currentApplication = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $currentApplication")
                        val application = currentApplication as Application
                        // Caches the application in SdkEnv, so later calls find it at the second
                        // fallback without reflection.
                        SdkEnv.application = application
                        application
                    } catch (t: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }

                    val playCacheClient = PlayCacheClient(context, server.url, "127.0.0.1", localPort)
                    // The listener is read from the weak reference now and is null if it was
                    // already cleared. The map is always new, and the remaining counters start at
                    // zero and false.
                    server.serverState = VideoCacheProxyServer.ServerState(
                        socket,
                        ConcurrentHashMap(),
                        playCacheClient,
                        server.downloadListener?.get(),
                        startTime,
                        0L,
                        0L,
                        0,
                        false
                    )
                    // The server task is submitted only after serverState has been assigned, and
                    // runs on the DOWNLOAD executor.
                    ExecutorUtils.execute2(ExecutorType.DOWNLOAD, server.ServerTask(server.url))
                    Logger.info("VideoCacheProxyServer", "Start proxy server, port = $localPort")
                    PerformanceReporter.report(server.playSeq) {
                        PerformanceInfo("start_cache_server").setSubAction("default_server").setResLink(server.url)
                            .setTicket(server.adInfo?.report?.ticket).setPosId(server.posId)
                    }
                    // Returns straight away on success, so the debug message at the end of the
                    // method is not logged.
                    return server
                } catch (e: Exception) {
                    // On failure the socket is closed if it was opened and an exception report is
                    // sent. The server is still returned, so callers always receive a task.
                    serverSocket?.close()
                    PerformanceReporter.report(server.playSeq) {
                        PerformanceInfo("start_server_exception").setSubAction("default_server")
                            .setErrorMsg(e.message).setResLink(server.url)
                            .setTicket(server.adInfo?.report?.ticket).setPosId(server.posId)
                    }
                    e.printStackTrace()
                    return server
                }
            }
            // Reached only when the URL is not cached and a live client already exists for it.
            message = "hasInitialized and playCacheClient is Alive, url:${server.url}"
        }
        Logger.debug("VideoCacheProxyServer", message)
        return server
    }

    /**
     * 部分播放资源播放失败上报
     */
    fun reportOnVideoError(originUrl: String, videoPath: String, what: Int, extra: Int, playerType: Int, resLink: String?, videoCacheEnabled: Boolean, playSeq: String?) {
        var playScene = 0
        if (playerType == 2) {
            if (videoCacheEnabled) {
                playScene = 2
            } else {
                if (!TextUtils.isEmpty(videoPath)) {
                    playScene = 1
                }
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayerType(videoPath, videoCacheEnabled)
        }

        Logger.info("VideoCacheProxyWrapper", "onVideoError, url = $originUrl, playerType = $playerType, playScene = $playScene")
        PerformanceReporter.report(playSeq, OnVideoErrorReport(what, extra, playerType, originUrl, playScene, resLink))
    }

    /**
     * 部分播放资源播放成功上报
     */
    fun reportOnVideoReady(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        costTime: Long,
        resLink: String?,
        videoCacheEnabled: Boolean,
        predownloadSize: Long,
        playSeq: String?
    ) {

        var playScene = 0
        if (playerType == 2) {
            if (videoCacheEnabled) {
                playScene = 2
            } else {
                if (!TextUtils.isEmpty(videoPath)) {
                    playScene = 1
                }
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayerType(videoPath, videoCacheEnabled)
        }

        // A costTime of 0 or above 1,000,000 is not reported, only logged as a warning.
        if (costTime != 0L && costTime <= 1000000) {
            Logger.debug("VideoCacheProxyWrapper", "reportOnVideoReady, costTime = $costTime, playerType = $playerType, playScene = $playScene, predownloadSize = $predownloadSize")
            PerformanceReporter.report(playSeq, OnVideoReadyReport(costTime, originUrl, playScene, playerType, resLink, predownloadSize))
        } else {
            Logger.warn("VideoCacheProxyWrapper", "reportOnVideoReady, startTime or costTime invalid!")
        }
    }

    fun reportSetDataSource(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        resLink: String?,
        videoCacheEnabled: Boolean,
        predownloadSize: Long,
        playSeq: String?
    ) {

        var playScene = 0
        if (playerType == 2) {
            if (videoCacheEnabled) {
                playScene = 2
            } else {
                if (!TextUtils.isEmpty(videoPath)) {
                    playScene = 1
                }
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayerType(videoPath, videoCacheEnabled)
        }

        // The sub-action is always the default server label, whichever delivery path initProxy
        // took.
        val subAction = "default_server"
        Logger.debug("VideoCacheProxyWrapper", "reportSetDataSource, playerType = $playerType, playScene = $playScene, predownloadSize = $predownloadSize, subAction = $subAction")

        // Only with a non-null playSeq is the PlayResumeReporter play info for that sequence
        // updated in place, before the report is sent.
        playSeq?.let {
            Logger.info("VideoPlayTimeMarker", "updatePlayInfo, playSeq:$it, playerType:$playerType, playScene:$playScene, partPreDownloadSize:$predownloadSize")
            val playInfo = PlayResumeReporter.getPlayInfo(it)
            playInfo.playerType = playerType
            playInfo.playScene = playScene
            playInfo.partPreDownloadSize = predownloadSize
        }
        // Sent even when playSeq is null, with null passed through as the sequence.
        PerformanceReporter.report(playSeq, SetDataSourceReport(subAction, playScene, playerType, predownloadSize, resLink))
    }


    /**
     * 部分播放资源首帧上报
     */
    fun reportOnVideoRenderingStart(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        costTime: Long,
        resLink: String?,
        videoCacheEnabled: Boolean,
        predownloadSize: Long,
        playSeq: String?
    ) {
        var playScene = 0
        if (playerType == 2) {
            if (videoCacheEnabled) {
                playScene = 2
            } else {
                if (!TextUtils.isEmpty(videoPath)) {
                    playScene = 1
                }
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayerType(videoPath, videoCacheEnabled)
        }
        // Same cost range check as reportOnVideoReady, but no debug line is logged before
        // reporting.
        if (costTime != 0L && costTime <= 1000000) {
            PerformanceReporter.report(playSeq, OnVideoRenderingStartReport(costTime, originUrl, playScene, playerType, resLink, predownloadSize))
        } else {
            Logger.warn("VideoCacheProxyWrapper", "onVideoRenderingStart, startTime or costTime invalid!")
        }
    }

    /**
     * 本地缓存文件路径
     * 仅允许获取已经完全缓存成功的文件
     * @return String? 文件路径
     */
    @JvmStatic
    fun getCacheFileUrl(url: String): String? {
        // Checks only the final "<md5>" file and never the .temp one, and the file must also pass
        // isCompleteFile. It returns a file URI string, and any throwable is logged and turned
        // into null.
        return try {
            val file = File(FileUtils2.getVideoCacheDir(), Md5Utils2.md5(url))
            if (file.exists() && FileUtils2.isCompleteFile(file)) {
                Uri.fromFile(file).toString()
            } else null
        } catch (t: Throwable) {
            Logger.errorWithThrowable("VideoCacheProxyWrapper", "getCacheFileUrl error", t)
            null
        }
    }

    /**
     * Pairs the task returned by initProxy with a mutable byte count that initProxy sets to -1.
     */
    data class VideoPlayerRenderStartInfo(val videoCacheProxy: DownloadTask, var renderStartPlayerReadBytes: Long)

}
