/*
 * Preloads a reward ad for one position and keeps it in cachedAd so that a later getAdToShow can
 * pass it to the listener. preloadAd tries three sources in order. When cache-only mode is on, it
 * reads the shared reward cache. Otherwise, if the "reward_source_cache" param is true, it reads
 * the cache. Only after that does it make a network load, and the response must pass checkAdValid.
 * Each path sets cachedAd before it notifies adLoadCallback, so getIsReady reflects the outcome,
 * and onDestroy drops the ad.
 */
package com.norratra.ad.c.c.c.reward

import android.content.Context
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.RspBody

public class RewardMadLoadAdHandler(
    adLoadCallback: AdShowListener,
    private val entry: AdNetworkEntry,
    private val params: Params
) : RewardLoadHandlerBase(adLoadCallback, entry, params) {

    companion object {
        public const val TAG: String = "RewardMADLoadAdHandlerOldIMpl"
    }

    public var adLoadCallback: AdShowListener = adLoadCallback
        private set

    /**
     * Volatile so that a write made inside a load callback is visible to readers of getIsReady or
     * getAdToShow on other threads.
     */
    @Volatile
    private var cachedAd: RspBody? = null

    override fun getIsReady(): Boolean = cachedAd != null

    override fun onDestroy() {
        cachedAd = null
    }

    override fun getAdToShow(context: Context, traceId: String?, isSwitched: Boolean) {
        // The field is read once into a local, so the null check and the callback see the same
        // value even if another thread clears the field in between.
        val ad = cachedAd
        Logger2.info(TAG, "getAdToShow, hasAd:${(ad != null)}")
        if (ad == null) {
            adLoadCallback.onGetAdToShowFail(AdLoadException(4001108, "无广告"), null)
        } else {
            adLoadCallback.onGetAdToShowSuccess(context, ad)
        }
    }

    override fun preloadAd(traceId: String?, isSwitched: Boolean) {
        // In cache-only mode no network request is made, and a cache miss both clears cachedAd and
        // reports failure with code -1.
        if (isCacheOnly()) {
            Logger2.info(TAG, "preloadAd, loadCacheOnly")
            val cachedRewardAd = rewardCache().getBestAd(entry.posId)
            cachedAd = cachedRewardAd
            if (cachedRewardAd == null) {
                adLoadCallback.onPreloadFail(-1, "no cache ad")
            } else {
                adLoadCallback.onPreloadSuccess(cachedRewardAd)
            }
            return
        }

        val useRewardCache = params.getBoolean("reward_source_cache", df = false)

        val cachedRewardAd = if (useRewardCache) {
            // Invalid entries for the position are purged first, so getBestAd can only pick from
            // the ones that remain.
            rewardCache().clearInvalidAd(entry.posId)
            rewardCache().getBestAd(entry.posId)
        } else null

        Logger2.info(TAG, "preloadAd，isSwitched:${isSwitched}, useRewardCache:${useRewardCache}, 是否有缓存:${cachedRewardAd != null}")
        if (cachedRewardAd != null) {
            cachedAd = cachedRewardAd
            adLoadCallback.onPreloadSuccess(cachedRewardAd)
            return
        }

        Logger2.info(TAG, "preloadAd，开始在线请求")

        // 本次预加载没有获取到缓存的广告，调用接口
        loadAd(
            traceId,
            object : AdLoadCallback {
                override fun onLoadSuccess(response: RspBody) {
                    // A non-null code rejects the response, and codes other than 1001, 1002 and
                    // 1003 are reported as "unknown:<code>".
                    val errorCode = rewardCache().checkAdValid(entry.posId, response)

                    if (errorCode != null) {
                        // 校验不通过
                        val errorMsg = when (errorCode) {
                            1001 -> "空包"

                            1003 -> "过期"

                            1002 -> "素材校验未通过"

                            else -> "unknown:$errorCode"
                        }
                        Logger2.warn(TAG, "preloadAd，本次预加载走在线请求，但返回的广告不可用:$errorMsg")
                        cachedAd = null
                        adLoadCallback.onPreloadFail(4001224, errorMsg)
                        return
                    }

                    // The response is written back to the shared cache only when the cache source
                    // is enabled and the load was not switched.
                    if (useRewardCache && !isSwitched) {
                        rewardCache().putCache(entry.posId, response)
                    }
                    Logger2.info(TAG, "preloadAd，本次预加载走在线请求，成功")
                    cachedAd = response
                    adLoadCallback.onPreloadSuccess(response)
                }
                override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
                    Logger2.warn(
                        TAG, "preloadAd，本次预加载走在线请求，但拉取失败, $exception}"
                    )
                    // On failure any earlier ad is cleared so that getIsReady turns false, and the
                    // listener gets a fixed code with the exception's message rather than the
                    // exception itself.
                    cachedAd = null
                    adLoadCallback.onPreloadFail(4001108, exception.errorMsg)
                }
            }
        )
    }
}
