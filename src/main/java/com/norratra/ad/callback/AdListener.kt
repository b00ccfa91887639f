package com.norratra.ad.callback

import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

/**
 * A controller's listener over one load: the request went out, the ad data arrived, the ad is
 * loaded, the ad's later events, the load finished, or it failed (no fill included).
 */
interface AdListener {
    fun onAdRequested()

    fun onAdDataLoaded(event: AdEvent)

    fun onAdLoaded(event: AdEvent)

    fun onAdEvent(event: AdEvent)

    fun onAdFinished()

    fun onAdError(error: AdError)
}
