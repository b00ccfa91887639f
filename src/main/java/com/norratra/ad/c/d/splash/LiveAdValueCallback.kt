/*
 * Receives a boolean result for a live splash ad. If the value is false or the adapter's liveInfo
 * fails the material check, it clears liveInfo, and in every case it then hands resultCallback to
 * postResultLive.
 */
package com.norratra.ad.c.d.splash

import android.webkit.ValueCallback
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.adapter.madams.splash.OperExpertSplashAdapter
import com.norratra.ad.log.Logger2
import com.norratra.ad.splash.cache.SplashMaterialManager

class LiveAdValueCallback(
    private val adapterHandler: OperExpertSplashAdapter, private val resultCallback: MADBaseSplashAdapter.SplashResult
) : ValueCallback<Boolean> {
    
    override fun onReceiveValue(value: Boolean?) {
        if (!(value as Boolean) || !SplashMaterialManager.isLiveInfoValid(adapterHandler.liveInfo)) { // 判空
            Logger2.debug("OperationSplashAdapter", "fetchLiveAd  置空")
                adapterHandler.liveInfo = null
        }
        // This runs on both paths, so the result is posted whether liveInfo was kept or cleared.
        adapterHandler.postResultLive(resultCallback)
    }
}
