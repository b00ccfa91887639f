/*
 * Decides whether a native ad position may send a request, returning 0 to allow it or a negative
 * code: -1 for a missing config or disabled real-time requests, -104 for a full cache, and -5
 * while the interval has not passed. canLoadCheck fetches and keeps the config, then routes
 * preloads and locally cached positions through checkLoad, while other positions only check
 * whether the cache is full.
 */
package com.norratra.ad.nativead.load

import com.norratra.ad.log.Logger2
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.nativecache.NativeAdCacheManager
import com.norratra.ad.config2.PosConfigManager

class LoadStrategy(val posId: String) {
    /**
     * Volatile so a config fetched on one thread is seen by others; concurrent first calls may
     * each fetch it.
     */
    @Volatile
    var posConfig: PosConfigBean? = null

    // Returns 0 when a request may be sent, otherwise the reason code
    fun checkLoad(bean: PosConfigBean, preload: Boolean): Int {
        val cacheManager = NativeAdCacheManager
        val cachedCount = cacheManager.getCacheSize(posId)
        // An empty cache allows a request at once and skips every interval check.
        if (cachedCount <= 0) {
            Logger2.info("NativeAdLoadStrategy", "canLoad $posId 无缓存广告，支持在线请求")
            return 0
        }
        if (preload) {
            val cacheCount = bean.cacheCount ?: 0
            // A null cacheCount counts as 0, so any cached ad then returns -104. With cacheCount
            // 3, three cached ads give -104 and two move on to the interval check.
            if (cacheCount <= cacheManager.getCacheSize(posId)) {
                Logger2.info("NativeAdLoadStrategy", "canPreload $posId 缓存池已满")
                return -104
            }
            // Seconds become milliseconds: a value of 30 needs 30000 ms since the last load, so a
            // load 20000 ms ago ends at -5.
            val interval = (bean.rewardReqInterval ?: 0) * 1000
            val elapsed = System.currentTimeMillis() - cacheManager.getLastLoadTime(posId)
            val overInterval = elapsed >= interval
            Logger2.info(
                "NativeAdLoadStrategy",
                "canPreload $posId 配置的请求时间间隔:${interval}ms, 距离上次请求过去了:${elapsed}ms"
            )
            if (overInterval) {
                return 0
            }
        } else {
            if (bean.rewardReqNewBeforeShow != true) {
                Logger2.info("NativeAdLoadStrategy", "canLoadBeforeShow $posId 不支持 rewardReqNewBeforeShow")
                return -1
            }
            val realTimeInterval = bean.rewardRealTimeReqInterval ?: 0
            val elapsed = System.currentTimeMillis() - cacheManager.getLastLoadTime(posId)
            val interval = realTimeInterval * 1000
            val overInterval = elapsed >= interval
            Logger2.info(
                "NativeAdLoadStrategy",
                "canLoadBeforeShow $posId 是否超过请求时间间隔限制:$overInterval, 配置的请求时间间隔:${interval}ms, 距离上次请求过去了:${elapsed}ms"
            )
            if (overInterval) {
                return 0
            }
        }
        return -5
    }

    fun canLoadCheck(preload: Boolean): Int {
        if (posConfig == null) {
            posConfig = PosConfigManager.getPosConfig(posId)
        }
        val config = posConfig ?: return -1
        Logger2.debug("NativeAdLoadStrategy", "canLoadCheck preload:$preload")
        if (preload) {
            return checkLoad(config, true)
        }
        return if (config.rewardAdLocalCache == true) {
            checkLoad(config, false)
        } else {
            // Without local caching, the only limit is a positive cacheCount being reached; a null
            // or 0 cacheCount always allows.
            val cacheCount = config.cacheCount ?: 0
            if (cacheCount > 0 && NativeAdCacheManager.getCacheSize(posId) >= cacheCount) -104 else 0
        }
    }
}
