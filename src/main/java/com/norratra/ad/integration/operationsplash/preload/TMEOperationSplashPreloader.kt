/*
 * Prefetches the operation splash for one position ahead of display, either once on an IO thread
 * or on a repeating loop when the stored interval is long enough and the start is not hot. The
 * constructor wraps the caller's listener and copies the non-null load parameters. It then builds
 * an OperationPreloadAdapter whose event callback turns adapter event codes into listener calls.
 * Each run in execute() first ensures the ad config for amsAppId and then calls the adapter. The
 * polling handle lives in the companion, so all instances share it.
 */
package com.norratra.ad.integration.operationsplash.preload

import android.content.Context
import com.norratra.ad.adapter.madams.splash.OperationPreloadAdapter
import com.norratra.ad.executor.AsyncBlockRunnable
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.executor.RepeatTaskHandle
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.operationsplash.preload.SplashPreloadListenerForwarder
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.Params
import com.norratra.ad.sdk.adconfig.AdConfigHolder
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.config.OperationSplashConfig

/**
 * 提前拉取运营开屏，按配置的间隔轮询或单次执行
 */
class TMEOperationSplashPreloader(
    context: Context,
    val amsAppId: String,
    /**
     * 运营位上报和采集ID
     */
    amsPosId: String,
    /**
     * 开屏oaid 运营位logic
     */
    private val tmePosId: String,
    private var loadAdParams: LoadAdParams,
    var listener: TMEOperSplashADPreloadListener?
) {
    /**
     * Receives only the non-null entries of loadAdParams during init, before the adapter is built
     * with it.
     */
    private val params = Params()
    private var entry: AdNetworkEntry = AdNetworkEntry("MAD", amsAppId, amsPosId, true, 1)
    private var splashPreloader: OperationPreloadAdapter

    init {
        // Replaces the caller's listener with a forwarder tagged with tmePosId, so the callbacks
        // below go through the forwarder; assigning listener later replaces the forwarder itself.
        this.listener = SplashPreloadListenerForwarder(listener, tmePosId)
        // Null values are filtered out first, so the !! cannot throw; for example {a=1, b=null} is
        // copied as {a=1}.
        params.putAll(loadAdParams.params.filterValues { it != null }.mapValues { it.value!! })
        // The ids are set on the entry before the adapter is constructed from it.
        entry.tmePosId = tmePosId
        entry.amsPosId = amsPosId
        splashPreloader = OperationPreloadAdapter(context, entry, params)
        splashPreloader.setAdListener(object : AdListener {
            override fun onAdEvent(adEvent: AdEvent) {
                // Only the four event types below reach the listener; any other type is ignored.
                when (adEvent.type) {
                    10007 -> {
                        val data = adEvent.params.get<Any>("param")
                        // Extra data is forwarded only when the "param" value is present.
                        data?.let {
                            this@TMEOperationSplashPreloader.listener?.onLoadSuccessExtra(mapOf("param" to it))
                        }
                    }
                    10006 -> {
                        // When the event carries no cached-type value, 1001 is passed.
                        this@TMEOperationSplashPreloader.listener?.onCached(
                            adEvent.params.getInt("splash_material_cached_type", 1001)
                        )
                    }
                    10001 -> {
                        Logger.debug(TAG, "onAdEvent $adEvent")
                        val adSplashType = adEvent.params.getString("ad_splash_type")
                        this@TMEOperationSplashPreloader.listener?.onLoadSuccess(adSplashType)
                    }
                    // The error code is the event type itself, 10002.
                    10002 -> {
                        this@TMEOperationSplashPreloader.listener?.onError(AdError(adEvent.type, "load fail"))
                    }
                }
            }
        })
    }

    /**
     * 提前请求开屏
     */
    fun execute() {
        AdLoggers.splashLogger.logPreloadStart(tmePosId)
        val config = OperationSplashConfig(tmePosId)
        // Reads the stored interval for this position; when unset it is 0, which takes the
        // single-run branch.
        val preLoaderInterval =
            config.store.get(config.keyPrefix() + "preDownInterval", 0L)
        val isHotStart = loadAdParams.getBoolean("hot_start", false)
        Logger.info(TAG, "preLoaderInterval $preLoaderInterval isHotStart $isHotStart")
        // Polls only when the interval is above 1000 * 60 = 60000 and this is not a hot start:
        // 120000 on a cold start polls, while 120000 on a hot start or 30000 on any start runs
        // once.
        if (preLoaderInterval > 1000 * 60 && !isHotStart) {
            // Because pollingWorker is shared, this cancels a loop started by any instance, so at
            // most one polling loop is kept.
            pollingWorker?.let {
                it.cancel()
                pollingWorker = null
            }
            val worker = RepeatTaskHandle(
                AsyncBlockRunnable {
                    try {
                        Logger.debug(TAG, "loop preLoader...")
                        // Config is ensured on every iteration, before the adapter runs.
                        AdConfigHolder.ensureConfig(amsAppId) //这里确保配置有拉取到
                        splashPreloader.execute()
                    } catch (e: Exception) {
                        Logger.error(TAG, "execute error:${e.message} ")
                    }
                },
                preLoaderInterval,
                true,
                "demoOperationSplash"
            )
            worker.start(0L)
            // Kept so the next polling execute() can cancel it; the single-run branch leaves it
            // alone, so an existing loop keeps running.
            pollingWorker = worker
        } else {
            // 单次在 IO 线程执行
            ExecutorUtils.execute2(ExecutorType.IO, Runnable {
                try {
                    AdConfigHolder.ensureConfig(amsAppId) //这里确保配置有拉取到
                    splashPreloader.execute()
                } catch (e: Exception) {
                    Logger.error(TAG, "execute error:${e.message} ")
                }
            })
        }

    }

    /**
     * 强制刷新运营开屏的配置
     */
    fun forceUpdateSplashConfig() {
        // Only delegates to the adapter; it does not start a preload.
        splashPreloader.forceUpdateConfig()
    }

    companion object {
        /**
         * Volatile makes a handle written on one thread visible to the others; JvmStatic exposes
         * it to Java as a static member.
         */
        @Volatile
        @JvmStatic
        var pollingWorker: RepeatTaskHandle? = null
        const val TAG = "TMEOperationSplashPreloader"
    }
}
