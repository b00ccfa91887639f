/*
 * Public SDK entry points, kept as a singleton that writes into the shared AdSdkManager. init must
 * run first: it stores the app ID, application context and debug flag, and moves initState off
 * zero so repeat calls are refused. initAdConfig then reuses a cached ad config when it is
 * unexpired and from the current environment. Otherwise it reports an event and fetches a new
 * config through TmeAdApi.
 */
package com.norratra.ad.external

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.norratra.ad.log.Logger2
import com.norratra.ad.external.proxy.ILogProxy
import com.norratra.ad.external.proxy.IWebPageProxy
import com.norratra.ad.sdk.base.log.LogConfig
import com.norratra.ad.sdk.base.net.NetworkUtil
import com.norratra.ad.sdk.common.config.AdConfigFetchCallback
import com.norratra.ad.sdk.common.config.AdConfigManager
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.sdk.common.manager.SdkInitTimeout
import com.norratra.ad.sdk.splash.data.AdReporter
import com.norratra.ad.internal.net.ad.TmeAdApi
import com.norratra.ad.operation.external.AdLoaderParams

import kotlin.jvm.JvmOverloads

/**
 * 广告SDK对外支持的API
 */
object TMEADManager {
    /**
     * 获取广告SDK版本名称
     *
     * @return 广告SDK版本名称
     */
    val version: String
        get() = com.norratra.ad.operation.external.TMEADManager.version

    /**
     * 获取广告SDK版本号
     *
     * @return 广告SDK版本号
     */
    val versionCode: String
        get() = com.norratra.ad.operation.external.TMEADManager.versionCode.toString()

    /**
     * 初始化SDK
     * @param isDebug 是否打印调试日志，默认false
     * @param context Android上下文
     * @param appId 一个媒体ID
     */
    @JvmOverloads
    fun init(context: Context, isDebug: Boolean = false, appId: String) {

        with(AdSdkManager.instance) {
            // A nonzero initState means init already ran, so the call only logs a warning and
            // keeps the earlier settings.
            if (initState != 0) {
                // SDK已初始化或正在初始化，不能再重复init
                Log.w("NorraTraAd", "Please not repeat init SDK")
                return

            } else {
                Logger2.info(
                    "TMEAD:SPLASH:NorraTraAd_",
                    "TME SPLASH INIT isDebug = $isDebug, appId = $appId"
                )
            }
            // 初始化中
            initState = 1
            this.appId = appId
            // Later read by initAdConfig, so init must run before it.
            mAppContext = context.applicationContext

            // One flag drives both the manager's debugMode (1 or 0) and global logging through
            // LogConfig.
            if (isDebug) {
                debugMode = 1
                LogConfig.enabled = true
            } else {
                debugMode = 0
                LogConfig.enabled = false
            }
            // 初始化完成
            initState = 2

            //SDK初始化倒计时
            val handler = Handler(Looper.getMainLooper())
            // Posts SdkInitTimeout to the main thread to run 30 seconds after init returns.
            handler.postDelayed(SdkInitTimeout.getInstance(), 30000L)
        }
    }

    /**
     * 预拉取广告配置
     */
    fun initAdConfig(loaderParams: AdLoaderParams) {

        AdSdkManager.instance.run {
            // Set before the cache check, so the trace ID is recorded even when the cached config
            // is reused.
            traceId = loaderParams.traceId

            val app = mAppContext
            val manager = AdConfigManager.instance
            Logger2.info(
                "TMEAD:SPLASH:NorraTraAd_",
                "尝试获取广告配置"
            )
            val env = NetworkUtil.instance.loadEnvInfo(app)
            //环境id
            val envFlagId = env.second
            //执行此次请求时间，精确到秒
            val currentTimestamp = System.currentTimeMillis() / 1000
            //尝试从缓存中取广告配置
            val cacheConfig = manager.configCache.getConfig()
            //是否有可用的缓存广告配置
            val cacheEnvId = cacheConfig?.envId
            // A cached config counts only when it has a positive envId and non-null expireTime and
            // posList; a missing cache or an envId of 0 goes straight to a server fetch.
            val isConfigAvailable = cacheConfig != null && cacheEnvId != null && cacheEnvId > 0 &&
                    cacheConfig.expireTime != null && cacheConfig.posList != null
            if (isConfigAvailable) {
                val envId = cacheConfig!!.envId
                val expireTime = cacheConfig.expireTime
                val posList = cacheConfig.posList
                // 缓存广告配置未过期且环境未变化时，直接使用缓存广告配置
                if (expireTime!! > currentTimestamp && envId != null && envId == envFlagId && posList != null) {
                    Logger2.info(
                        "TMEAD:SPLASH:NorraTraAd_",
                        "缓存广告配置有效，使用缓存广告配置，config: $cacheConfig"
                    )
                    return
                }
            }
            Logger2.info(
                "TMEAD:SPLASH:NorraTraAd_",
                "从服务器请求广告配置"
            )
            AdReporter.instance.report("tme_ad_request_config")
            // The old cache, even if it is expired or from another environment, is passed to
            // AdConfigFetchCallback together with the manager.
            TmeAdApi.fetchAdConfig(
                    app,
                    appId,
                    loaderParams,
                    AdConfigFetchCallback(manager, null, cacheConfig)
            )
        }
    }

    /**
     * 外部是否已经完成初始化操作了
     */
    fun isInited(): Boolean {
        return AdSdkManager.instance.isInited()
    }

    /**
     * 协助外部可以使用其提供的日志打印能力
     */
    fun registerLogProxy(iLogProxy: ILogProxy) {
        AdSdkManager.instance.logProxy = iLogProxy
    }

    /**
     * 注册WebView代理
     */
    fun registerWebPageProxy(iWebPageProxy: IWebPageProxy?) {
        AdSdkManager.instance.webPageProxy = iWebPageProxy
    }

}
