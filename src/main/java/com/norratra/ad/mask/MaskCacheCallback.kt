/*
 * Runs once caching of a mask asset ends. On success it queues the asset and reports the cache to
 * the listener. On failure it reports error code 8.
 */
package com.norratra.ad.mask

import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log.Logger2

internal class MaskCacheCallback(
    private val maskAd: MaskAdImpl,
    private val cacheSuccess: Boolean,
    private val asset: TMENativeAdAsset
) : Function0<Unit> {

    override fun invoke() {
        if (cacheSuccess) {
            Logger2.info("MaskAdImpl", "all cache")
            // An asset already in the queue is kept, and this one is dropped.
            if (maskAd.assetQueue.size <= 0) {
                maskAd.assetQueue.add(asset)
            }
            maskAd.listener.onAdCache()
        } else {
            maskAd.reportAdError("cache error", 8)
        }
        // Cleared on success and failure alike, so another preload can start.
        maskAd.preloading.set(false)
    }
}
