/*
 * Starts preloading a video URL through the player's download proxy and reports the result to an
 * optional DownloadListener2. preloadVideo first makes sure transport setup has run, either
 * through the configured init proxy or through initDataTransport. It then resolves an application
 * Context, creates a preload manager with a listener, and starts the preload keyed by the URL's
 * MD5. The shared dataTransportReady flag records whether setup has run, and it is cleared when
 * the video cache directory is missing so that setup runs again.
 */
package com.norratra.ad.core.player

import android.app.Application
import android.content.Context
import android.util.Log

import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.common.log.Logger as SdkLogger
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore as SdkConfig
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2

import java.lang.reflect.Method

object VideoDataPreloadManager {

    /**
     * Set true after initDataTransport completes or after the init proxy runs, and reset in
     * preloadVideo when the cache directory no longer exists.
     */
    @JvmField
    var dataTransportReady: Boolean = false

    /**
     * Read from SdkConfig once, when this object is first initialized; when it is non-null,
     * preloadVideo uses it for setup instead of initDataTransport.
     */
    @JvmField
    var thumbPlayerInitProxy: IThumbPlayerInitProxy? = SdkConfig.thumbPlayerProxy

    /**
     * Builds the init parameters from the service type and the video cache directory,
     * deinitializes the proxy, reinitializes it with those parameters and marks transport ready.
     * If no Context is found it throws IllegalStateException after deinit has already run, and the
     * flag is left as it was.
     */
    fun initDataTransport() {
        val platformId = SdkConfig.serviceType ?: 5810303
        val cacheDir = FileUtils2.getVideoCacheDir()
        val dataDir = FileUtils2.getVideoCacheDir()
        val tPDLProxyInitParam = TPDLProxyInitParam(
            platformId, "1.25.0", "", cacheDir, dataDir,
            "{\"proxy_config\": \"{\"VodCacheEnable\": true}\"}"
        )
        val tpDownloadProxy: ITPDownloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(SdkConfig.serviceType ?: 5810303)
        // Calling deinit before init means each call reinitializes the proxy with the current
        // parameters instead of relying on earlier setup.
        tpDownloadProxy.deinit()
        // Context lookup order is: the configured app context, then SdkEnv.application, then the
        // running Application found by reflection. The reflected value is cached into
        // SdkEnv.application so later lookups skip reflection.
        val context: Context = if (SdkConfig.appContext == null) {
            // Any Throwable from this lookup, such as a missing method or a result that is not an
            // Application, becomes IllegalStateException.
            try {
                SdkEnv.application ?: run {
                    // Fall back to the running application obtained through ActivityThread
                    val currentApplicationMethod: Method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke " + application)
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            SdkConfig.appContext!!
        }
        tpDownloadProxy.init(context, tPDLProxyInitParam)
        dataTransportReady = true
    }

    /**
     * preloadDuration and fileDuration go straight into the download params, and use4GDownload
     * sets both the fp2p flag and the pcdn ext entry. The result arrives later through
     * cacheManager, which may be null, in which case the outcome is only logged.
     */
    fun preloadVideo(
        use4GDownload: Boolean,
        videoUrl: String,
        cacheManager: DownloadListener2?,
        preloadDuration: Long,
        fileDuration: Long
    ) {
        val iThumbPlayerInitProxy = thumbPlayerInitProxy
        if (iThumbPlayerInitProxy != null) {
            // The external init proxy takes over setup, so the transport counts as ready without
            // calling initDataTransport.
            iThumbPlayerInitProxy.thumbPlayerInit()
            dataTransportReady = true
        } else {
            // Without an init proxy, a deleted cache directory forces initDataTransport to run
            // again below.
            if (!FileUtils2.isFileExists(FileUtils2.getVideoCacheDir())) {
                dataTransportReady = false
            }
        }
        if (!dataTransportReady) {
            initDataTransport()
        }
        SdkLogger.info("VideoDataPreloadManager", "初始化DataTransport成功")
        // The MD5 of the URL serves as both the download file id and the preload key, so the same
        // URL always maps to the same id.
        val fileId = Md5Utils2.md5(videoUrl)
        // Same Context lookup as in initDataTransport, with the same caching and exception.
        val context: Context = if (SdkConfig.appContext == null) {
            try {
                SdkEnv.application ?: run {
                    // Fall back to the running application obtained through ActivityThread
                    val currentApplicationMethod: Method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke " + application)
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            SdkConfig.appContext!!
        }
        // A new preload manager and listener are created on every call, and the listener captures
        // this call's fileId, videoUrl and cacheManager.
        val createPreloadManager: ITPPreloadProxy =
            TPP2PProxyFactory.createPreloadManager(context, SdkConfig.serviceType ?: 5810303)
        createPreloadManager.setPreloadListener(object : ITPPreloadProxy.IPreloadListener {

            override fun onPrepareDownloadProgressUpdate(
                playableDurationMS: Int,
                downloadSpeedKBs: Int,
                currentDownloadSizeByte: Long,
                totalFileSizeByte: Long
            ) {
                val sb = StringBuilder()
                sb.append("keyID：")
                sb.append(fileId)
                sb.append("，video_url：")
                sb.append(videoUrl)
                sb.append("，可播时长：")
                sb.append(playableDurationMS)
                sb.append("，下载速度：")
                sb.append(downloadSpeedKBs)
                sb.append("，当前缓存文件大小：")
                sb.append(currentDownloadSizeByte)
                sb.append("，总文件大小：")
                sb.append(totalFileSizeByte)
                // Progress is logged only near the ends: with a total of 5,000,000 and a current
                // size of 4,999,500 the gap is 500, under 1024, so it logs; a current size of 800
                // also logs; a current size of 2,000,000 logs nothing.
                if (Math.abs(totalFileSizeByte - currentDownloadSizeByte) < 1024L) {
                    SdkLogger.info("VideoDataPreloadManager", sb.toString())
                } else if (currentDownloadSizeByte < 1024L) {
                    SdkLogger.info("VideoDataPreloadManager", sb.toString())
                }
            }

            override fun onPrepareError() {
                SdkLogger.error("VideoDataPreloadManager", "preload error")
                cacheManager?.onFailed(DownloadError())
            }

            override fun onPrepareSuccess() {
                SdkLogger.info("VideoDataPreloadManager", "preload success")
                cacheManager?.onCompleted()
            }
        })
        val tPDownloadParamData = TPDownloadParamData()
        tPDownloadParamData.setDlType(0)
        // The URL is also sent as a one-item CDN list alongside the plain url field.
        val arrayList = ArrayList<String>()
        arrayList.add(videoUrl)
        tPDownloadParamData.url = videoUrl
        tPDownloadParamData.setFp2p(if (use4GDownload) 1 else 0)
        tPDownloadParamData.setUrlCdnidList(arrayList)
        tPDownloadParamData.setDownloadFileID(fileId)
        val hashMap = HashMap<String, String>()
        hashMap["dl_param_enable_teg_pcdn"] = use4GDownload.toString()
        tPDownloadParamData.setExtInfoMap(hashMap)
        tPDownloadParamData.setPreloadDuration(preloadDuration)
        tPDownloadParamData.setFileDuration(fileDuration)
        // When the manager reports itself unavailable, nothing starts and this call never reaches
        // cacheManager.
        if (createPreloadManager.isAvailable()) {
            createPreloadManager.startPreload(fileId, tPDownloadParamData)
        } else {
            SdkLogger.info("VideoDataPreloadManager", "预加载代理无效，未进行预加载")
        }
    }
}
