/*
 * Preloads splash ads ahead of display: constructing it initializes the SDK, creates a preload
 * controller for the slot and app, and attaches the listener and load parameters; execute() then
 * starts the preload on that controller.
 */
package com.norratra.ad.integration.splash

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.base.annotation.PublicApi
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.splash.controller.SplashPreloadController
import com.norratra.ad.integration.splash.controller.impl.SplashPreloadControllerImpl
import com.norratra.ad.log.Logger2
import com.norratra.ad.nativead.controller.AdController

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
    private val mPreloader: SplashPreloadController

    fun execute() {
        mPreloader.execute()
    }

    init {
        // 预加载前初始化 SDK
        Logger2.info("TMESplashAD", "preloader SDK init")
        // Unlike TMESplashAD, this calls init on every construction without checking whether the
        // SDK is already initialized.
        TMEAds.init(context, appId)
        mPreloader = SplashPreloadControllerImpl(context, slotId, appId)
        // A null listener is still wrapped, in PreloaderListenerAdapter and then the listener bridge.
        mPreloader.setAdListener(AdController.ListenerBridge(PreloaderListenerAdapter(listener)))
        (mPreloader as SplashPreloadControllerImpl).setLoadAdParams(loadAdParams)
    }
}
