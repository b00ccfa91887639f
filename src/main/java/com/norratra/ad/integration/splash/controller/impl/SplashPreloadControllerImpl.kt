/*
 * Runs a splash preload through BaseAdController. execute calls doLoadAd2. The overridden
 * createAdapter supplies a preload adapter from SplashAdapterFactory for a network entry, and
 * handleAdLoad only calls that adapter's execute. Load success and exceptions are not handled
 * here.
 */
package com.norratra.ad.integration.splash.controller.impl

import android.content.Context
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.common.AdType
import com.norratra.ad.init.error.AdException
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.integration.splash.SplashAdapterFactory
import com.norratra.ad.integration.splash.controller.SplashPreloadController

internal class SplashPreloadControllerImpl(
    context: Context,
    slotId: String,
    appId: String
) : BaseAdController<SplashPreloadAdapter>(context, slotId), SplashPreloadController {

    val adType = AdType.SPLASH_PRELOADER

    override fun getSlotType(): String = "splash"

    override fun createAdapter(entry: AdNetworkEntry): SplashPreloadAdapter? =
        SplashAdapterFactory.createSplashPreloaderAdapter(context, entry, params)

    override fun handleAdLoad(adapter: SplashPreloadAdapter) {
        // No views or settings are passed, unlike the splash controller; the adapter runs with
        // whatever params it was created with.
        adapter.execute()
    }

    override fun handleLoadSuccess(adResponse: AdResponse) {}

    override fun handleAdException(adException: AdException) {}

    override fun execute() {
        doLoadAd2()
    }
}
