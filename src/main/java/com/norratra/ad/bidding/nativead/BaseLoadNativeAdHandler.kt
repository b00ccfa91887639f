/*
 * Shared base for native ad load handlers that receive bid-load notifications. Subclasses supply
 * the callback and the log tag, and call loadOnline to start a network request. loadOnline builds
 * a MADLoadAdHandler, stores the start time in NativeAdCacheManager.storage, prepares vector
 * layout render managers from the position's config, and only then calls loadAd, so the render
 * data exists before loading begins.
 */
package com.norratra.ad.bidding.nativead

import com.norratra.ad.nativead.load.LoadStrategy
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.request.MADLoadAdHandler
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.nativecache.NativeAdCacheManager
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.e.vectorlayout.VLRenderManager

abstract class BaseLoadNativeAdHandler(val entry: AdNetworkEntry, val params: Params) : NativeBidLoadCallback {
    var vlRenderMgr: VLRenderManager? = null
    /**
     * Filled only when the config lists child positions, keyed by child id; otherwise vlRenderMgr
     * is set instead.
     */
    var vlRenderMgrMap: HashMap<String, VLRenderManager>? = null

    /**
     * Built on first access only, from this entry's position id.
     */
    val strategy: Lazy<LoadStrategy> = lazy { LoadStrategy(entry.posId) }

    abstract fun getLoadCallback(): AdLoadCallback

    abstract fun getLogTag(): String

    fun loadOnline(sourceLoadCheckResultCode: String?, task: AdLoadCallback) {
        val madLoadAdHandler = MADLoadAdHandler(task, entry, params)
        Logger2.info(getLogTag(), "发起在线请求 posId: ${entry.posId}, adHandler = $madLoadAdHandler")
        // Remember when this position last requested online
        val posId = entry.posId
        val currentTimeMillis = System.currentTimeMillis()
        // Written before loadAd is called, so it marks when the attempt began, whatever its
        // outcome.
        NativeAdCacheManager.storage.putLong(posId + "_last_load_time", currentTimeMillis)
        Logger2.info(getLogTag(), "prepareVlView, posId = ${entry.posId}, handler = $madLoadAdHandler")
        val bean = PosConfigManager.getPosConfig(entry.posId)
        val useVLChildPos = bean?.useVLChildPos
        // A missing config or an empty list falls to the else branch. A list such as [a, b] yields
        // two managers, one per child, and leaves vlRenderMgr as it was.
        if (useVLChildPos != null && !useVLChildPos.isEmpty()) {
            val map = HashMap<String, VLRenderManager>()
            vlRenderMgrMap = map
            for (childPos in useVLChildPos) {
                map[childPos] = madLoadAdHandler.prepareVlData(childPos)
            }
        } else {
            vlRenderMgr = madLoadAdHandler.prepareVlData(entry.posId)
        }
        // Only vlRenderMgr is logged, so on the child-position path this prints the value left
        // from before.
        Logger2.debug(getLogTag(), "vlRenderMgr = $vlRenderMgr")
        madLoadAdHandler.loadAd(sourceLoadCheckResultCode)
    }

    fun report(partName: String, event: String? = null, eventResult: String? = null, localCacheCount: Long? = null) {
        AdEventReporter.report(partName, null, event, localCacheCount, entry.posId, eventResult, null)
    }
}
