package com.norratra.ad.integration.splash

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.splash.PreloadAdListener
import com.norratra.ad.adapter.splash.loader.AdPreloader
import com.norratra.ad.adapter.splash.loader.impl.SplashAdPreloader
import com.norratra.ad.base.annotation.PublicApi
import com.norratra.ad.base.log.SdkLog
import com.norratra.ad.core.LoadAdParams

/**
 * 开屏预加载器
 */
@PublicApi
class TMESplashPreloader(
    context: Context,
    appId: String,
    slotId: String,
    loadAdParams: LoadAdParams,
    listener: TMESplashADPreloadListener?
) {
    private val mPreloader: AdPreloader

    /**
     * Loading starts only here. The constructor just configures the preloader.
     */
    fun execute() {
        mPreloader.start()
    }

    init {
        // 预加载前初始化 SDK
        SdkLog.info("TMESplashAD", "preloader SDK init")
        // TMEAds.init runs on every construction, without the isInitialized check that TMESplashAD
        // uses.
        TMEAds.init(context, appId)
        mPreloader = SplashAdPreloader(context, slotId, appId)
        // A null listener is still wrapped, in PreloaderListenerAdapter and then PreloadAdListener.
        mPreloader.setAdListener(PreloadAdListener(PreloaderListenerAdapter(listener)))
        (mPreloader as SplashAdPreloader).setLoadAdParams(loadAdParams)
    }
}
