/*
 * Preloads a splash ad for one ad position through a SplashAdPreloaderCore that holds the context,
 * app ID, posId and request parameters. execute runs a chain of checks, and on the first one that
 * fails it calls the listener's onLoadError once and sends no request. When all checks pass, it
 * reports a preloading event and builds a request from the position's config. It then fetches
 * through TmeAdApi with that position's preload domain and timeout.
 */
package com.norratra.ad.external.splash

import android.content.Context
import android.text.TextUtils

import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.sdk.base.net.NetworkStateChecker
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.sdk.splash.data.AdReporter
import com.norratra.ad.sdk.splash.loader.SplashAdBeanProvider
import com.norratra.ad.sdk.splash.loader.SplashAdRequestCallback
import com.norratra.ad.sdk.splash.preload.SplashAdPreloaderCore
import com.norratra.ad.sdk.splash.preload.SplashPreloadCallback
import com.norratra.ad.internal.net.ad.TmeAdApi

/**
 * 开屏广告预加载器
 */
class SplashPreloader {

    /**
     * Public Java field holding every value that execute reads.
     */
    @JvmField
    var splashAdPreloader : SplashAdPreloaderCore

    constructor(context : Context, appId : String, posId : String, loadAdParams : AdLoaderParams){
        splashAdPreloader = SplashAdPreloaderCore(context, appId, posId, loadAdParams)
    }

    /**
     * 预加载广告
     */
    fun execute(listener: SplashAdPreloadListener) {
        val preloader = splashAdPreloader
        Logger2.info("TMEAD:SPLASH:NorraTraAd_", "闪屏广告预加载")
        // Checks run in this order, so an inited SDK with an empty posId and no network gets -200,
        // not -103.
        if (!AdSdkManager.instance.isInited()) {
            Logger2.error("TMEAD:SPLASH:NorraTraAd_", "预加载，SDK未完成初始化")
            listener.onLoadError(AdError(-100, "SDK未完成初始化"))
        } else if (TextUtils.isEmpty(preloader.posId)) {
            Logger2.error("TMEAD:SPLASH:NorraTraAd_", "预加载，广告位ID为空")
            listener.onLoadError(AdError(-200, "广告位ID为空"))
        } else if (!NetworkStateChecker.instance.isNetworkAvailable(preloader.context)) {
            Logger2.warn("TMEAD:SPLASH:NorraTraAd_", "预加载，无网络状态")
            listener.onLoadError(AdError(-103, "无网络状态"))
        } else {
            // A posId with no entry in SplashAdBeanProvider yields -201, and an entry whose
            // isRequestAd is false yields -300.
            val bean = SplashAdBeanProvider.instance.getAdPosBean(preloader.posId)
            if (bean == null) {
                Logger2.warn("TMEAD:SPLASH:NorraTraAd_", "预加载，广告位ID不合法")
                listener.onLoadError(AdError(-201, "广告位ID不合法"))
            } else if (!bean.isRequestAd) {
                Logger2.warn("TMEAD:SPLASH:NorraTraAd_", "预加载，后台配置不请求广告")
                listener.onLoadError(AdError(-300, "该广告位不请求广告"))
            } else {
                AdReporter.instance.reportEvent("preloading", preloader.posId,
                        loadAdParams = preloader.loadAdParams)
                val provider = SplashAdBeanProvider.instance
                val context = preloader.context
                val appId = preloader.appId
                val loadAdParams = preloader.loadAdParams
                // The listener is wrapped together with the preloader core. That wrapper reaches
                // TmeAdApi inside SplashAdRequestCallback, along with the request ID captured
                // here.
                val callback = SplashPreloadCallback(preloader, listener)
                val request = provider.buildAdRequest(context, appId, bean.posId, loadAdParams, null)
                val requestId = request.id
                Logger2.info("TMEAD:SPLASH:NorraTraAd_", "当前广告位配置：$bean")
                TmeAdApi.fetchSplashAd(bean.adPreloadDomain, bean.preloadAdTimeout, request,
                        SplashAdRequestCallback(bean, loadAdParams, callback, requestId))
            }
        }
    }
}
