package com.norratra.ad.nativead.load

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * The host's side of a native ad load (NativeAdLoader): a load for showing answers through
 * AdLoadCallback, a preload into the cache through these.
 */
interface NativeAdLoadCallback : AdLoadCallback {
    fun onPreloadAdSuccess(response: RspBody)

    fun onPreloadAdFail(exception: AdLoadException)
}
