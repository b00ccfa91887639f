package com.norratra.ad.c.c.c.reward

import android.content.Context
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The reward loader of a position that may show its cached ads ("rewardAdLocalCache"): a preload
 * asks the server and keeps a usable answer in the cache; a show asks the server anew, and when
 * the request takes longer than the position's "rewardReqNewTimeout" (ReqTimeoutFallbackTask) or
 * fails, the cache's best ad answers instead (unless "responseIgnoreCache" is 1).
 */
class RewardAdLoadHandler(
    private val adLoadCallback: AdShowListener,
    private val entry: AdNetworkEntry,
    params: Params
) : RewardLoadHandlerBase(adLoadCallback, entry, params) {

    companion object {
        const val TAG = "RewardMADLoadAdHandlerNewImpl"
    }

    override fun preloadAd(traceId: String?, isSwitched: Boolean) {
        loadAd(traceId, object : AdLoadCallback {
            override fun onLoadSuccess(response: RspBody) {
                val errorCode = rewardCache().checkAdValid(entry.posId, response)
                if (errorCode != null) {
                    adLoadCallback.onPreloadFail(4001224, "unusable:$errorCode")
                    return
                }
                if (!isSwitched) {
                    rewardCache().putCache(entry.posId, response)
                }
                adLoadCallback.onPreloadSuccess(response)
            }

            override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
                adLoadCallback.onPreloadFail(4001108, exception.errorMsg)
            }
        })
    }

    override fun getAdToShow(context: Context, traceId: String?, isSwitched: Boolean) {
        rewardCache().clearInvalidAd(entry.posId)
        val config = PosConfigManager.getPosConfig(entry.posId, false)
        val fired = AtomicBoolean(false)
        // The timeout is armed only when a cached ad can answer instead.
        val timeoutTask = ReqTimeoutFallbackTask(this, fired, context)
        if (rewardCache().getCacheSize(entry.posId) > 0) {
            ExecutorUtils.postDelayed(timeoutTask, config?.rewardReqNewTimeout ?: 1000L)
        }
        Logger2.info(TAG, "getAdToShowByNewLogic, 在线请求")
        loadAd(traceId, object : AdLoadCallback {
            override fun onLoadSuccess(response: RspBody) {
                ExecutorUtils.removeTask(timeoutTask)
                // After the timeout the local ad has answered and the online one is dropped.
                if (!fired.compareAndSet(false, true)) return
                if (rewardCache().checkAdValid(entry.posId, response) == null) {
                    adLoadCallback.onGetAdToShowSuccess(context, response)
                } else {
                    fallbackToLocal(context, "invalid")
                }
            }

            override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
                ExecutorUtils.removeTask(timeoutTask)
                if (!fired.compareAndSet(false, true)) return
                if (config?.responseIgnoreCache == 1) {
                    adLoadCallback.onGetAdToShowFail(exception, response)
                } else {
                    fallbackToLocal(context, "req_fail")
                }
            }
        })
    }

    /** The cache's best ad answers the show; none: the show fails. */
    fun fallbackToLocal(context: Context, reason: String) {
        val ad = rewardCache().getBestAd(entry.posId)
        Logger2.info(TAG, "fallbackToLocal, $reason, hasAd:${ad != null}")
        if (ad == null) {
            adLoadCallback.onGetAdToShowFail(AdLoadException(4001108, "无广告"), null)
        } else {
            adLoadCallback.onGetAdToShowSuccess(context, ad)
        }
    }
}
