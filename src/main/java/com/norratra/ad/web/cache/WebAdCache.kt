/*
 * Keeps a process-wide cache of native ad asset lists keyed by position ID, backed by a concurrent
 * map so reads and writes can come from different threads.
 */
package com.norratra.ad.web.cache

import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * web广告缓存
 */
object WebAdCache {

    private const val TAG = "WebAdCache"

    // adCache Map：key -- positionID；value -- TMENativeAdAsset list
    val adAssetCache = ConcurrentHashMap<String, List<TMENativeAdAsset>>()

    /**
     * 获取adList
     *
     * @param posId 广告位ID
     */
    fun getAdAsset(posId: String): List<TMENativeAdAsset>? {
        Logger2.debug(TAG, "getAdAsset $posId")

        // This returns null for a position that was never saved.
        return adAssetCache[posId]
    }

    /**
     * 存缓存
     */
    fun saveAdAsset(posId: String, adAsset: List<TMENativeAdAsset>) {
        Logger2.debug(TAG, "saveAdAsset $posId :: $adAsset")
        // Saving replaces any earlier list for the same position rather than merging with it.
        adAssetCache[posId] = adAsset
    }
}
