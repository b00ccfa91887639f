package com.norratra.ad.bidding.nativead

import com.norratra.ad.nativead.load.LoadStrategy
import com.norratra.ad.adapter.mad.request.AdLoadCallback
import com.norratra.ad.request.MadLoadAdHandler
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.nativecache.NativeAdCacheManager
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.e.vectorlayout.VLRenderManager

/**
 * Shared base that runs the online request and keeps the render managers prepared for it.
 */
abstract class BaseLoadNativeAdHandler(val entry: AdNetworkEntry, val params: Params) : NativeBidLoadCallback {
    var vlRenderMgr: VLRenderManager? = null
    var vlRenderMgrMap: HashMap<String, VLRenderManager>? = null

    val strategy: LoadStrategy by lazy { LoadStrategy(entry.posId) }

    abstract fun getLoadCallback(): AdLoadCallback

    abstract fun getLogTag(): String

    fun loadOnline(extra: String?, lodCallback: AdLoadCallback) {
        val madLoadAdHandler = MadLoadAdHandler(lodCallback, entry, params)
        Logger2.info(getLogTag(), "发起在线请求 posId: ${entry.posId}, adHandler = $madLoadAdHandler")
        // Remember when this position last requested online
        val posId = entry.posId
        val currentTimeMillis = System.currentTimeMillis()
        // The time is stored before the request starts, so it counts even if the request later
        // fails.
        NativeAdCacheManager.storage.putLong(posId + "_last_load_time", currentTimeMillis)
        Logger2.info(getLogTag(), "prepareVlView, posId = ${entry.posId}, handler = $madLoadAdHandler")
        val bean = PosConfigManager.getPosConfig(entry.posId)
        val useVLChildPos = bean?.useVLChildPos
        // An empty child list falls back to the position itself. With child positions, one manager
        // per child goes into vlRenderMgrMap and vlRenderMgr is left unchanged.
        if (useVLChildPos != null && !useVLChildPos.isEmpty()) {
            val map = HashMap<String, VLRenderManager>()
            vlRenderMgrMap = map
            for (childPos in useVLChildPos) {
                map[childPos] = madLoadAdHandler.prepareVlData(childPos)
            }
        } else {
            vlRenderMgr = madLoadAdHandler.prepareVlData(entry.posId)
        }
        Logger2.debug(getLogTag(), "vlRenderMgr = $vlRenderMgr")
        // The load starts only after the render managers are assigned.
        madLoadAdHandler.loadAd(extra)
    }

    /**
     * Every event is tagged with this handler's position id.
     */
    fun report(action: String, result: String? = null, errorCode: String? = null, timeCost: Long? = null) {
        AdEventReporter.report(
            action,
            null,
            result,
            posId = entry.posId,
            errorCode = errorCode,
            timeCost = timeCost
        )
    }
}
