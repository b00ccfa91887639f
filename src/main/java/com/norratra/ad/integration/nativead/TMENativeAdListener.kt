package com.norratra.ad.integration.nativead

import com.norratra.ad.operation.external.AdError

/**
 * The host's listener of a native ad load (TMENativeAD): the loaded ads, the error (no fill
 * included), and the ads' later events with their data.
 */
interface TMENativeAdListener {
    fun onAdLoaded(adList: List<TMENativeAdAsset>)

    fun onAdError(error: AdError)

    fun onAdEvent(what: Int, extras: Map<String, Any>?) {}
}
