/*
 * Preloads ad videos through the ThumbPlayer download proxy and reports the outcome to a caller's
 * DownloadListener2. On first access, the object checks by reflection whether the proxy and player
 * classes are present and records the answer in two flags. preloadVideo first makes sure the proxy
 * is set up, either through the injected initProxy or through initDataTransport, using the shared
 * initialized flag. It then builds a preload manager, attaches a listener that forwards progress,
 * error and success to the callback, fills a TPDownloadParamData and starts the preload only if
 * the manager reports it is available.
 */
package com.norratra.ad.core.player.thumbplayer

import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.init.TmeAdsCore
import kotlin.math.abs

/**
 * 中台播放器预加载管理类
 */
object ThumbPlayerManager {

    /**
     * 是否装了中台的播放器dataTransport包，没装的话用unisdk预加载流程
     */
    var dataTransportAvailable = false

    /**
     * 是否装了中台播放器包，没有的话使用系统播放器播放
     */
    var thumbPlayerAvailable = false

    /**
     * 初始化代理接口
     */
    var initProxy: IThumbPlayerInitProxy? = TmeAdsCore.thumbPlayerProxy

    /**
     * 是否初始化过
     */
    var initialized = false

    /**
     * 是否启用中台播放器预加载
     */
    var enabled = true

    /**
     * This runs once, when the object is first touched. Class.forName throws if the class is
     * absent, and catching Throwable turns a missing package (or a linkage error) into a false
     * flag plus a log line instead of a crash.
     */
    init {
        dataTransportAvailable = try {
            Class.forName("com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory")
            true
        } catch (t: Throwable) {
            Logger.errorWithThrowable("ThumbPlayerManager", "无中台播放器dataTransport包，使用unisdk预加载流程", t)
            false
        }
        thumbPlayerAvailable = try {
            Class.forName("com.tencent.thumbplayer.api.ITPPlayer")
            true
        } catch (t: Throwable) {
            Logger.errorWithThrowable("ThumbPlayerManager", "无中台播放器ThumbPlayer包，使用系统播放器播放", t)
            false
        }
    }

    /**
     * 初始化中台预加载能力
     */
    fun initDataTransport() {
        // 准备TP初始化参数
        val param = TPDLProxyInitParam(
            TmeAdsCore.serviceType ?: 5810303,
            "2.10.0",
            "",
            FileUtils2.getVideoCacheDir(),
            FileUtils2.getVideoCacheDir(),
            """{"proxy_config": "{"VodCacheEnable": true}"}"""
        )

        // 获取中台TP下载代理实例
        val tpDataProxy: ITPDownloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(
            TmeAdsCore.serviceType ?: 5810303
        )
        // Calling deinit before init lets this method run again on the same proxy instance, as
        // preloadVideo does when the cache directory has vanished, and start it afresh on the
        // current cache directory.
        tpDataProxy.deinit()

        tpDataProxy.init(SdkEnv.getContext(), param)
        // preloadVideo reads this flag to decide whether initDataTransport must run. It is set
        // only after init has returned.
        initialized = true
    }

    /**
     * 播放器下载预加载能力
     */
    fun preloadVideo(
        enableP2p: Boolean,
        uri: String,
        callback: DownloadListener2?,
        preloadDuration: Long,
        fileDuration: Long,
        preloadSize: Long
    ) {
        // With an initProxy, its init runs on every call and the flag is forced true. Without one,
        // a missing cache directory clears the flag so the next check re-runs initDataTransport.
        // For example, no proxy, initialized true and the directory deleted gives false, so init
        // runs again.
        if (initProxy != null) {
            initProxy?.thumbPlayerInit()
            initialized = true
        } else if (!FileUtils2.isFileExists(FileUtils2.getVideoCacheDir())) {
            initialized = false
        }
        if (!initialized) {
            initDataTransport()
        }
        Logger.info("ThumbPlayerManager", "初始化DataTransport成功")

        // 获取中台p2p下载proxy代理实例
        val fileId = Md5Utils2.md5(uri)
        // A new preload manager and listener are made per call, so each listener's callback is the
        // one passed with its own preload.
        val tpP2pProxy: ITPPreloadProxy = TPP2PProxyFactory.createPreloadManager(
            SdkEnv.getContext(),
            TmeAdsCore.serviceType ?: 5810303
        )
        // This is one shared field, so each call replaces it. Each listener reports to the
        // callback passed with its own preload.
        preloadCallback = callback

        tpP2pProxy.setPreloadListener(object : ITPPreloadProxy.IPreloadListener {

            // This is per listener, so onConnected fires once per preload, on its first progress
            // update, with that update's total size.
            var connectNotify = false

            override fun onPrepareDownloadProgressUpdate(
                playableDurationMS: Int,
                downloadSpeedKBs: Int,
                currentDownloadSizeByte: Long,
                totalFileSizeByte: Long,
                extraInfo: String
            ) {
                // Only the ends of a download are logged: under 1024 bytes fetched or under 1024
                // left. For example, total 500000 and current 499500 differ by 500 and log, while
                // current 250000 does not.
                if (abs(totalFileSizeByte - currentDownloadSizeByte) < 1024 ||
                    currentDownloadSizeByte < 1024
                ) {
                    Logger.info(
                        "ThumbPlayerManager",
                        "keyID：$fileId，video_url：$uri，可播时长：$playableDurationMS，下载速度：$downloadSpeedKBs，当前缓存文件大小：$currentDownloadSizeByte，总文件大小：$totalFileSizeByte"
                    )
                }
                if (!connectNotify) {
                    connectNotify = true
                    callback?.onConnected(totalFileSizeByte, true, true)
                }
            }

            // The error carries no detail from the proxy; a default DownloadError is sent.
            override fun onPrepareError() {
                Logger.error("ThumbPlayerManager", "preload error")
                callback?.onFailed(DownloadError())
            }

            override fun onPrepareSuccess() {
                Logger.info("ThumbPlayerManager", "preload success")
                callback?.onCompleted()
            }
        })

        val downloadParamData = TPDownloadParamData().apply {
            dlType = 0
            val mediaUrl = arrayListOf<String>().apply {
                add(uri)
            }
            url = uri
            // enableP2p drives both fp2p (1 or 0) and the pcdn entry in extInfoMap ("true" or
            // "false").
            fp2p = if (enableP2p) {
                1
            } else {
                0
            }
            // The CDN list holds only the one uri.
            urlCdnidList = mediaUrl
            downloadFileID = fileId
            extInfoMap = HashMap<String, String>().apply {
                this["dl_param_enable_teg_pcdn"] = enableP2p.toString()
            }
            this.fileDuration = fileDuration
            // 设置了预加载大小时按大小预加载，否则按时长预加载
            if (preloadSize > 0L) {
                this.preloadSize = preloadSize
                Logger.info("ThumbPlayerManager", "thumb player preloadSize = $preloadSize")
            } else {
                // For example, preloadSize 0 with preloadDuration 5000 sets only preloadDuration;
                // preloadSize is left as the param object has it.
                this.preloadDuration = preloadDuration
                Logger.info(
                    "ThumbPlayerManager",
                    "thumb player  preloadDuration = $preloadDuration"
                )
            }
        }
        // When unavailable, nothing is started, and this method sends no onFailed to the callback.
        if (tpP2pProxy.isAvailable) {
            tpP2pProxy.startPreload(fileId, downloadParamData)
        } else {
            Logger.info("ThumbPlayerManager", "预加载代理无效，未进行预加载")
        }
    }

    /**
     * 预加载监听回调
     */
    var preloadCallback: DownloadListener2? = null
}
