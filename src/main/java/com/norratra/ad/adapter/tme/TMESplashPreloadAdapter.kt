/*
 * Preloads splash ad content for one ad network entry without showing it. Construction sets up
 * AdParamsHelper with the entry's app id and params. execute then builds loader params, creates a
 * SplashPreloader for the app and placement ids, and starts it with an inner listener. That
 * listener reports the result to the base class and maps error codes the same way
 * TMESplashAdapter's onNoAd does.
 */
package com.norratra.ad.adapter.tme

import android.content.Context
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.module.params.AdParamsHelper
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.init.Params
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.external.splash.SplashAdPreloadListener
import com.norratra.ad.external.splash.SplashPreloader

class TMESplashPreloadAdapter(context: Context,  entry: AdNetworkEntry, params: Params) : SplashPreloadAdapter(context, entry, params) {

    private var TAG = "TMEAD:Splash:TMESplashAdapter@${Integer.toHexString(hashCode())}"

    /**
     * Because this runs at construction, the helper is set up before any execute call reads it.
     */
    init {
        AdParamsHelper.helper.init(adnEntry.appId, params)
    }

    override fun execute() {
        val loaderParams = AdParamsHelper.helper.toLoaderParams(params)
        val context = ProxyRegistry.instance.get(SdkEnv::class.java).getContext()
        // A new preloader is created on each execute, so repeated calls start separate preloads.
        SplashPreloader(context, adnEntry.appId, adnEntry.placementId, loaderParams).execute(PreloadListener())
    }

    inner class PreloadListener : SplashAdPreloadListener {
        override fun onLoadSuccess() {
            Logger2.info(TAG, "onLoadSuccess")
            onAdapterLoadSuccess()
        }

        override fun onLoadError(error: AdError) {
            Logger2.info(TAG, "onLoadError, errorCode:${error.errorCode}, errorMsg:${error.errorMsg}")
            // -500, -501 and -502 map to -5004 and all others to -6000; the original code and
            // message stay in the text.
            onAdapterLoadFail(when (error.errorCode) {
                                  -500,-501,-502->
                                      -5004
                                  else -> -6000
                              }, "${error.errorCode} ${error.errorMsg}")
        }

    }
}
