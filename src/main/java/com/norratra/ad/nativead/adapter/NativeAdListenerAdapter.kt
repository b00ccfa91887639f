package com.norratra.ad.nativead.adapter

import com.norratra.ad.BaseAdListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.core.model.AdEvent

/**
 * Bridges internal load callbacks to the caller's listener, logging each stage under placementId.
 */
internal class NativeAdListenerAdapter(
    val listener: TMENativeAdListener,
    val placementId: String
) : BaseAdListener() {

    override fun onAdRequested() {
        AdLoggers.nativeLogger.logRequestStart(placementId)
    }

    override fun onAdDataLoaded(event: AdEvent) {
        AdLoggers.nativeLogger.logRequestSuccess(placementId)
        (event.params.get("native_ad_list") as List<BaseNativeAdAsset>?)?.let {
            listener.onAdLoaded(it.map { NativeAdAssetWrapper(it)})
        }
    }

    override fun onAdEvent(event: AdEvent) {
        listener.onAdEvent(event.type, event.params.map)
    }

    override fun onAdFinished() {
        AdLoggers.nativeLogger.logFinish(placementId)
    }

    override fun onAdError(error: AdError) {
        AdLoggers.nativeLogger.logRequestFail(placementId,error.toString())
        listener.onAdError(error)
    }
}
