/*
 * Receives bid-load notifications for one position and forwards each one to a handler chosen from
 * the position's config. The choice is made lazily on the first notification and then stays fixed
 * for the loader's lifetime, so later config changes do not switch handlers.
 */
package com.norratra.ad.nativead.load

import com.norratra.ad.bidding.nativead.BaseLoadNativeAdHandler
import com.norratra.ad.bidding.nativead.DefaultLoadNativeAdHandler
import com.norratra.ad.bidding.nativead.LoadAndBidNativeAdHandler
import com.norratra.ad.bidding.nativead.NativeBidLoadCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager

class NativeAdLoader(
    val adLoadCallback: NativeAdLoadCallback,
    val entry: AdNetworkEntry,
    val params: Params
) : NativeBidLoadCallback {

    // Uses the load-and-bid handler when the position keeps a cache, the default handler otherwise
    val handler: BaseLoadNativeAdHandler by lazy {
        val bean = PosConfigManager.getPosConfig(entry.posId, false)
        if (bean != null && hasCache(bean)) {
            Logger2.info(TAG, "init LoadAndBidNativeAdHandler")
            LoadAndBidNativeAdHandler(bean, adLoadCallback, entry, params)
        } else {
            Logger2.info(TAG, "init DefaultLoadNativeAdHandler")
            DefaultLoadNativeAdHandler(adLoadCallback, entry, params)
        }
    }

    private fun hasCache(bean: PosConfigBean?): Boolean {
        // A null bean or a null cacheCount counts as 0, so only a positive cacheCount selects the
        // load-and-bid handler.
        return (bean?.cacheCount ?: 0) > 0
    }

    override fun notifyFailed(str: String?) {
        handler.notifyFailed(str)
    }

    override fun notifyLoaded(str: String?) {
        handler.notifyLoaded(str)
    }

    companion object {
        private const val TAG = "MADLoadNativeAdHandler"
    }
}
