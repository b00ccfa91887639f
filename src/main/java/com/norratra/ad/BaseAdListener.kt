package com.norratra.ad

import com.norratra.ad.callback.AdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

/**
 * A controller listener that hears nothing until a subclass takes the callbacks it needs.
 */
open class BaseAdListener : AdListener {
    override fun onAdRequested() {}

    override fun onAdDataLoaded(event: AdEvent) {}

    override fun onAdLoaded(event: AdEvent) {}

    override fun onAdEvent(event: AdEvent) {}

    override fun onAdFinished() {}

    override fun onAdError(error: AdError) {}

    /** The ad was exposed (its exposure reported). */
    open fun onAdExposed() {}

    /** The ad was clicked. */
    open fun onAdClicked() {}
}
