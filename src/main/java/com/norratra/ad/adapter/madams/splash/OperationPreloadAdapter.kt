package com.norratra.ad.adapter.madams.splash

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.n.c.operation.OperationAdLoader
import com.norratra.ad.n.c.operation.OperationSplashConfigFetcher

/**
 * The operation splash's preload: refreshes the position's splash config and requests its ads
 * ahead of the splash; the outcome goes to the listener as event 10001 (loaded, with the splash
 * type) or 10002 (failed).
 */
class OperationPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    private val configFetcher =
        OperationSplashConfigFetcher(context, entry.appId, entry.placementId, entry.tmePosId ?: "", params)
    private val loader = OperationAdLoader()

    fun forceUpdateConfig() {
        configFetcher.fetchConfig()
    }

    /** Runs one preload round; blocks, so it runs off the main thread. */
    fun execute() {
        configFetcher.fetchConfig()
        val posId = adnEntry.tmePosId ?: adnEntry.placementId
        val body = loader.loadOperationAd(posId, params)
        val ads = body?.rptMsgPosAdInfo?.flatMap { it.rptMsgAdInfo ?: emptyList() }
        Logger2.debug(TAG, "execute $posId ads:${ads?.size}")
        if (ads.isNullOrEmpty()) {
            onAdEvent(AdEvent(AdEvent.Builder(10002)))
        } else {
            onAdEvent(AdEvent(AdEvent.Builder(10001).put("ad_splash_type", "operation")))
        }
    }

    companion object {
        private const val TAG = "OperationPreloadAdapter"
    }
}
