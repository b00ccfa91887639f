/*
 * Relays native ad load results, events and errors to an optional listener, switching each call
 * onto the main thread before it reaches the listener.
 */
package com.norratra.ad.webdownload.listener

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener

class NativeAdListenerWrapper(
    val delegate: TMENativeAdListener?
) : TMENativeAdListener {
    override fun onAdError(error: AdError) {
        // Unlike the interactive wrapper, this checks for a null delegate first, so nothing is
        // posted to the main thread at all.
        delegate?.let {
            ViewUtils.runOnMainThread {
                it.onAdError(error)
            }
        }
    }

    override fun onAdEvent(eventId: Int, extraData: Map<String, Any>?) {
        delegate?.let {
            ViewUtils.runOnMainThread {
                it.onAdEvent(eventId, extraData)
            }
        }
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        delegate?.let {
            ViewUtils.runOnMainThread {
                it.onAdLoaded(adList)
            }
        }
    }
}
