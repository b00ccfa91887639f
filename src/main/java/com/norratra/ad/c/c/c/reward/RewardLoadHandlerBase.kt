package com.norratra.ad.c.c.c.reward

import android.content.Context
import com.norratra.ad.adapter.mad.reward.IBidCallback
import com.norratra.ad.adapter.mad.reward.RewardAdTypeProvider
import com.norratra.ad.adapter.mad.reward.SdkLifecycle
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.tmead.core.madmodel.RspBody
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

    @Volatile
    private var requesting = false

    /** One request to the MAD ad server for this position. */
    fun loadAd(traceId: String?, loadCallback: AdLoadCallback) {
        requesting = true
        MADLoadAdHandler(object : AdLoadCallback {
            override fun onLoadSuccess(response: RspBody) {
                requesting = false
                loadCallback.onLoadSuccess(response)
            }

            override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
                requesting = false
                loadCallback.onLoadFail(exception, response)
            }
        }, entry, params).loadAd(traceId)
    }

    /** The loader under the adapter's other name for it. */
    val adLoader: RewardLoadHandlerBase
        get() = this

    /** The host's load: a preload (the host's lifecycle does not cut it short). */
    fun load(lifecycle: SdkLifecycle) = preloadRewardAd()

    fun loadOnly(lifecycle: SdkLifecycle) = preloadRewardAd()

    fun preloadRewardAd() = preloadAd(params.getString("trace_id"), false)

    /** A request to the ad server is out. */
    fun loading(): Boolean = requesting

    /** An ad is there to show: the position's cache holds one. */
    open fun getIsReady(): Boolean = rewardCache().getCacheSize(entry.posId) > 0

    fun preloadSuccess(): Boolean = getIsReady()

    /** Drops what the loader holds for a show. */
    open fun onDestroy() {}

    /** The loader answers the adapter itself, whatever listener the host sets on it. */
    fun setAdInteractionListener() {}

    /** A MAD reward load does not bid: the callback is not told. */
    fun setBidResultCallback(bidResultCallback: IBidCallback) {}
}
