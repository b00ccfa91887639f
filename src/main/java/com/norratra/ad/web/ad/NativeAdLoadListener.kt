/*
 * Relays native ad load results for one position to WebAdBridge. Loaded ads go to returnLoadedAds
 * as a non-preload answer, and errors go to onAdError2. Event ids 10008 and 10009 are treated as
 * preload success and preload failure, and all other ids are only logged. Each path passes the
 * posId and JS callback given at construction, so one listener serves one load request.
 */
package com.norratra.ad.web.ad

import android.webkit.ValueCallback
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log.Logger2
import org.json.JSONObject

private const val TAG = "WebAdImpl"

/**
 * 广告请求监听
 */
class NativeAdLoadListener(
        private val loader: WebAdBridge,
        private val posId: String,
        private val callBack: ValueCallback<JSONObject>) :
        TMENativeAdListener {

    override fun onAdLoaded(nativeAD: List<TMENativeAdAsset>) {
        Logger2.debug(TAG, "loadAdNewFeature onAdLoaded ")
        loader.returnLoadedAds(
                posId = posId,
                preload = false,
                ads = nativeAD,
                callback = callBack
        )
    }

    override fun onAdError(adError: AdError) {
        loader.onAdError2(posId, adError, callBack)
    }

    override fun onAdEvent(eventId: Int, params: Map<String, Any>?) {
        Logger2.debug(TAG, "onAdEvent evenId:$eventId")

        when (eventId) {
            // 预加载完成
            10008 -> {
                // Preload success answers the callback with code 0 and the adPreload tag, without
                // any ads.
                loader.sendResult(
                        0,
                        "adPreload",
                        null,
                        callBack
                )
            }
            // 预加载失败
            10009 -> {
                params?.let {
                    // A missing or non-Int errCode ends the handler silently, so the callback gets
                    // no error; a missing errMsg becomes an empty string.
                    val errCode = (it["errCode"] as? Int) ?: return
                    val errMsg = it["errMsg"] as? String ?: ""
                    loader.onAdError2(
                            posId = posId,
                            adError = AdError(errCode, errMsg),
                            callback = callBack
                    )
                }
            }
        }

    }
}
