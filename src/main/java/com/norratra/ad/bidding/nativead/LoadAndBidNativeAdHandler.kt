/*
 * Decides, for one ad position, whether to request native ads online or to serve the highest-eCPM
 * ad from the local cache, and wraps each online request in a task that runs against a timer.
 * notifyFailed drives preloads and notifyLoaded drives loads for showing. Both first purge invalid
 * cached ads and then consult canLoadCheck. Depending on the result they report and stop, serve a
 * cached ad, or hand a NativeAdLoadTask to loadOnline. The task caches every successful response
 * and, unless timedOut is set, answers through the preload or show callbacks chosen by its mode.
 */
package com.norratra.ad.bidding.nativead

import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.nativead.load.NativeAdLoadCallback
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.Params
import com.norratra.ad.nativecache.NativeAdCacheManager
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * @Description: nativeAd load/bid handler
 */
class LoadAndBidNativeAdHandler(
    private val config: PosConfigBean,
    private val adLoadCallback: NativeAdLoadCallback,
    entry: AdNetworkEntry,
    params: Params
) : BaseLoadNativeAdHandler(entry, params) {

    override fun getLogTag(): String = "LoadAndBidNativeAdHandler"

    override fun getLoadCallback(): AdLoadCallback = adLoadCallback

    /**
     * Preload path: any nonzero canLoadCheck(true) result ends the preload with onPreloadAdFail
     * and a preload report carrying the code and the current cache size. Only code 0 reaches
     * loadOnline, always with the timeout disabled.
     */
    override fun notifyFailed(source: String) {
        if (NativeAdCacheManager.clearInvalidAd(entry.posId)) {
            report(partName = "cache", event = "exp_remove_preload")
        }

        val code = strategy.value.canLoadCheck(true)
        if (code != 0) {
            Logger2.info(TAG, "preloadAd is unavailable, code:$code")
            val msg = when (code) {
                -104 -> "已达到广告缓存限制"
                -102 -> "不支持此请求"
                -5 -> "未达到请求间隔"
                else -> "未知请求失败"
            }

            // The check code itself becomes the exception's error code. For example, -5 yields
            // AdLoadException(-5, <its mapped message>), and any unlisted code gets the generic
            // message.
            val exception = AdLoadException(code, msg)
            adLoadCallback.onPreloadAdFail(exception)

            report(
                partName = "preload", event = "request_fail",
                eventResult = code.toString(), localCacheCount = NativeAdCacheManager.getCacheSize(entry.posId).toLong()
            )
            return
        }

        loadOnline(
            source,
            NativeAdLoadTask(
                adLoadCallback, entry.posId, config,
                AD_PRELOAD_LOAD, false
            )
        )
    }

    /**
     * 广告展示时加载广告
     * @param source 加载广告前检查是否能加载广告的结果
     */
    override fun notifyLoaded(source: String) {
        // 移除广告数据是否失效
        if (NativeAdCacheManager.clearInvalidAd(entry.posId)) {
            report(partName = "cache", event = "exp_remove_load")
        }

        // Show path: code 0 requests online. Any other code first tries the cache and only goes
        // online when the cache is empty.
        val code = strategy.value.canLoadCheck(false)
        if (code == 0) {
            // The task's timer is armed only when rewardAdLocalCache is true and this position
            // already holds at least one cached ad. Otherwise the request waits for its own
            // result.
            val shield = config.rewardAdLocalCache == true &&
                    NativeAdCacheManager.getCacheSize(entry.posId) > 0
            loadOnline(
                sourceLoadCheckResultCode = source,
                task = NativeAdLoadTask(
                    adLoadCallback, entry.posId,
                    config, AD_LOAD_SHOW, shield
                )
            )
        } else {
            Logger2.info(TAG, "loadAdToShow 走本地缓存取广告 原因code:$code")
            // Serves the best cached ad at once and reports it as local_ecpm with the refusal code
            // as its result.
            val ad = NativeAdCacheManager.getMaxEcpmAd(entry.posId)
            if (ad != null) {
                report(
                    partName = "bidding", event = "local_ecpm", eventResult = code.toString(),
                    localCacheCount = NativeAdCacheManager.getCacheSize(entry.posId).toLong()
                )
                adLoadCallback.onLoadSuccess(ad)
            } else {
                Logger2.info(TAG, "loadAdToShow 本地缓存取广告异常，走在线请求")
                loadOnline(
                    sourceLoadCheckResultCode = source,
                    task = NativeAdLoadTask(
                        adLoadCallback, entry.posId, config,
                        AD_LOAD_SHOW, false
                    )
                )
            }
        }
    }

    /**
     * Handles one online request: it receives the network result as an AdLoadCallback and forwards
     * it to the outer callback, using the onPreload methods for AD_PRELOAD_LOAD and the onLoad
     * methods for any other mode.
     */
    class NativeAdLoadTask(
        private val callback: NativeAdLoadCallback,
        val posId: String,
        private val config: PosConfigBean,
        private val mode: Int,
        private val timeoutEnabled: Boolean
    ) : AdLoadCallback {

        /**
         * Lazy, so the same Runnable instance is both posted and later passed to removeTask.
         */
        val timeoutRunnable: Runnable by lazy {
            BidTimeoutTask(this)
        }

        /**
         * The timer starts as soon as the task is constructed, before loadOnline runs the request.
         */
        init {
            scheduleTimeout()
        }

        fun scheduleTimeout() {
            if (timeoutEnabled) {
                // Uses 1000 ms when rewardReqNewTimeout is null.
                val timeout = config.rewardReqNewTimeout ?: 1000L
                ExecutorUtils.postDelayed(timeoutRunnable, timeout)
            }
        }

        /**
         * Volatile, so a write from another thread is visible to the result callbacks that read
         * it.
         */
        @Volatile
        var timedOut = false

        fun reportBidding(
            event: String,
            eventResult: String? = null,
            localCount: Int? = null
        ) {
            // Only show-mode tasks emit bidding events; preload tasks report nothing here.
            if (mode == AD_LOAD_SHOW) {
                AdEventReporter.report("bidding", null, event, localCount?.toLong(), posId, eventResult, null)
            }
        }

        fun notifyFail(exception: AdLoadException, response: RspBody?) {
            // Exceptions thrown by the outer callback are logged and not propagated back into the
            // loader.
            try {
                if (mode == AD_PRELOAD_LOAD) {
                    callback.onPreloadAdFail(exception)
                } else {
                    callback.onLoadFail(exception, response)
                }
            } catch (t: Throwable) {
                Logger2.error("LoadAndBidNativeAdHandler", "notifyFail error:${t.message}")
            }
        }

        fun notifySuccess(response: RspBody) {
            try {
                if (mode == AD_PRELOAD_LOAD) {
                    callback.onPreloadAdSuccess(response)
                } else {
                    callback.onLoadSuccess(response)
                }
            } catch (t: Throwable) {
                Logger2.error("LoadAndBidNativeAdHandler", "notifySuccess error:${t.message}")
            }
        }

        /**
         * Cancels the timer first and drops the result if the task has already timed out. Preloads
         * and positions with responseIgnoreCache == 1 pass the failure straight through. Otherwise
         * the best cached ad is offered instead, reported with the result request_fail.
         */
        override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
            ExecutorUtils.removeTask(timeoutRunnable)

            if (timedOut) {
                // 已超时，就丢弃当前请求
                return
            }

            val needIgnoreCache = mode == AD_PRELOAD_LOAD ||
                    config.responseIgnoreCache == 1
            if (needIgnoreCache) {
                Logger2.debug("LoadAndBidNativeAdHandler", "onLoadFail responseIgnoreCache")
                notifyFail(exception, response)
            } else {
                val runnable = {
                    val localAd = NativeAdCacheManager.getMaxEcpmAd(posId)
                    if (localAd != null) {
                        notifySuccess(localAd)
                        reportBidding("local_ecpm", "request_fail", NativeAdCacheManager.getCacheSize(posId))
                    } else {
                        reportBidding("no_ad", "request_fail")
                        notifyFail(exception, response)
                    }
                }
                // On the main thread the cache lookup is moved to the AD_REQ executor; on any
                // other thread it runs inline.
                if (ExecutorUtils.isMainThread()) {
                    ExecutorUtils.execute2(
                        ExecutorType.AD_REQ,
                        Runnable(runnable)
                    )
                } else {
                    runnable()
                }
            }
        }

        override fun onLoadSuccess(response: RspBody) {
            ExecutorUtils.removeTask(timeoutRunnable)

            // The count is read before caching, so the reported local count excludes the new
            // response.
            val localCount = NativeAdCacheManager.getCacheSize(posId)
            // 缓存广告
            NativeAdCacheManager.cacheAd(posId, response)

            // A late response is still cached above, so later cache lookups can use it, but no
            // callback fires.
            if (timedOut) {
                Logger2.info(LoadAndBidNativeAdHandler.TAG, "onLoadSuccess but timeout，cache ad")
                return
            }

            // Contract ads skip the eCPM comparison and are delivered directly.
            if (NativeAdCacheManager.isContractAd(response)) {
                Logger2.debug("LoadAndBidNativeAdHandler", "onLoadSuccess contract ad")
                reportBidding("new_contract_ad", localCount = localCount)
                notifySuccess(response)
            } else {
                // check ad valid
                NativeAdCacheManager.clearInvalidAd(posId)
                // checkAdValid classifies the new response after the purge. Known codes map to
                // labels, for example 1002 to req_ad_res_invalid; null gives an empty reason, and
                // any other code gives "undefine:<code>".
                val checkValid = NativeAdCacheManager.checkAdValid(posId, response)
                val reason = when (checkValid) {
                    1003 -> "req_ad_exp"
                    1002 -> "req_ad_res_invalid"
                    1001 -> "req_noad"
                    null -> ""
                    else -> "undefine:$checkValid"
                }
                Logger2.debug("LoadAndBidNativeAdHandler", "onLoadSuccess response checkValid:$checkValid")
                // The cache now includes the new response. If the top entry equals it (compared
                // with ==), the event is new_ecpm; otherwise the cached winner is reported as
                // local_ecpm.
                val localAd = NativeAdCacheManager.getMaxEcpmAd(posId)
                if (localAd != null) {
                    notifySuccess(localAd)
                    reportBidding(
                        if (response == localAd) "new_ecpm" else "local_ecpm",
                        reason, localCount
                    )
                } else {
                    reportBidding("no_ad", reason)

                    // Fails with code 4001108 and a null response, because no cached ad could be
                    // selected.
                    val exception = AdLoadException(4001108, "参与比价但获取不到广告")
                    notifyFail(exception, response = null)
                }
            }
        }
    }

    companion object {
        const val TAG = "LoadAndBidNativeAdHandler"

        // task modes: preload, or load for showing
        const val AD_PRELOAD_LOAD = 1
        /**
         * The tasks compare these values to choose callbacks and to decide whether to report
         * bidding events.
         */
        const val AD_LOAD_SHOW = 2
    }
}
