package com.norratra.ad.c.c.c.reward

import android.content.Context
import com.norratra.ad.adapter.mad.reward.RewardAdTypeProvider
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.RewardAdCache
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.init.Params
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.request.MADLoadAdHandler

/**
 * The base of the MAD reward loaders: a preload asks the ad server (or the reward cache) for an
 * ad, a show hands out the ad to show; the results go to the listener that the subclass holds.
 */
abstract class RewardLoadHandlerBase(
    adLoadCallback: AdShowListener,
    private val entry: AdNetworkEntry,
    private val params: Params
) {
    abstract fun getAdToShow(context: Context, traceId: String?, isSwitched: Boolean)

    abstract fun preloadAd(traceId: String?, isSwitched: Boolean)

    /** Draws the reward position's VL card (the adapter prepares it before a show). */
    val vlRenderManager = VLRenderManager()

    /** The host asked for a cached ad only ("load_cache_only"): no request goes out. */
    fun isCacheOnly(): Boolean = params.getBoolean("load_cache_only", false)

    /** The position's reward cache, new or old by its config (RewardAdTypeProvider). */
    fun rewardCache(): RewardAdCache = RewardAdTypeProvider(entry).invoke() as RewardAdCache

    /** One request to the MAD ad server for this position. */
    fun loadAd(traceId: String?, loadCallback: AdLoadCallback) {
        MADLoadAdHandler(loadCallback, entry, params).loadAd(traceId)
    }
}
