package com.norratra.ad.adapter.madams.splash

import android.content.Context
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.adapter.ams.AMSSplashAdapter
import com.norratra.ad.adapter.mad.splash.MADExpoSplashAdapter
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.common.utils.view.ViewUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.operation.splash.SplashUtil
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * @brief 运营专家模式的splash适配器
 */
class OperExpertSplashAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params) : OperBaseSplashAdapter(context, entry, params) {

    private fun actionCauseFromAmsPassThrough(): String? {
        // A reward flag in the AMS pass-through data takes precedence over free mode.
        // isCanShowFreeMode counts only when it is exactly true, so null is treated as false.
        return cacheSplashOrder?.passThroughData?.takeIf { it.optBoolean("need_reward") }?.let { "reward_splash" }
                ?: let { if (isCanShowFreeMode == true) "free_mode" else null }
    }

    @Volatile
    private var cacheSplashOrder: SplashOrder? = null

    private var isCanShowFreeMode: Boolean? = false

    companion object {
        private const val TAG = "OperationSplashAdapter"
        private const val MAD = "mad"
        private const val AMS = "ams"
        private const val LIVE = "live"
        private const val AES_SUFFIX = ".aes"
    }


    /** LIVE 请求结果*/
    private var liveInfo: AdInfo? = null

    private val resultMap = ConcurrentHashMap<String, Boolean>()

    private var isSelect = AtomicBoolean(false)

    @Volatile
    private var fakeExpoType: Pair<SplashShowType?, Boolean> = Pair(null, false)

    private var defaultInfo: AdInfo? = null
    private var liveDefault: AdInfo? = null

    private var madPrice: Long? = null
    private var amsPrice: Long? = null
    private var madWeight: Int? = null
    private var amsWeight: Int? = null
    private var liveFailCode: Int? = null

    private var vlRenderMgr: VLRenderManager? = null

    /**
     * Selection starts only once all three sources have stored a result. getAndSet makes sure
     * resultRunnable is queued at most once, even when results arrive on different threads.
     */
    private fun checkResultReady() {
        //三路结果都已返回时才进行选择
        if ((resultMap.size == 3) && !isSelect.getAndSet(true)) {
            ExecutorUtils.execute(ExecutorType.URGENT, resultRunnable)
        } else {
            Logger2.debug(TAG, "checkResultReady size:${resultMap.size} isSelect:$isSelect")
        }
    }

    private fun checkRequestPb() {
        val requestPb = OperationSplashConfig(tmePosId.toString()).requestAdByPb
        val pbGzip = OperationSplashConfig(tmePosId.toString()).pbGzip
        val openPb = ViewUtils.isOpenPb(requestPb)
        Logger2.info(
                TAG,
                "loadOperationAd requestPb:$requestPb pbGzip:$pbGzip openPb:$openPb"
        )
        // These flags are written into the shared params, so both child adapters see the same PB
        // and gzip choice.
        params.putBoolean("requestAdByPb", openPb)
        params.putBoolean("requestAdGzip", pbGzip)
    }

    /**
     * @brief Mad和Ams竞价选择广告
     */
    private fun compareWeight(
            compareAdInfo: AdInfo?,
            splashShowType: SplashShowType?,
            madWeight: Int,
            amsWeight: Int,
            madPrice: Long,
            amsPrice: Long
    ): SplashShowType? {
        Logger2.info(TAG, "compareWeight mad:$madWeight  ams:$amsWeight")
        reportAttaCompare(
                "sortAd",
                "32",
                amsWeight,
                amsSplashAdapter?.splashOrder?.cl
        )
        // A lower weight ranks higher. AMS wins when its weight is smaller, MAD's type wins when
        // its weight is smaller, and equal weights fall back to price.
        return when {
            amsWeight < madWeight -> {
                reportAttaCompare(
                        "sortHigh",
                        "32",
                        0,
                        amsSplashAdapter?.splashOrder?.cl
                )
                showActionCause = "select_sort_high"
                SplashShowType.AMS
            }
            amsWeight == madWeight -> {
                Logger2.debug(TAG, "compareWeight 权重相同兜底比价 amsPrice:$amsPrice madPrice:$madPrice")
                showActionCause = "select_sort_ecpm"
                // MAD wins a tie only with a strictly higher price. Equal prices, such as both 0,
                // go to AMS.
                if (madPrice > amsPrice) {
                    reportAttaCompare(
                            "sortEcpm",
                            compareAdInfo?.base?.adSource?.toString(),
                            0,
                            compareAdInfo?.base?.cl
                    )
                    splashShowType
                } else {
                    // When either price is 0 the outcome is reported as sortFlag, not sortEcpm.
                    val eventId = if (madPrice == 0L || amsPrice == 0L) {
                        "sortFlag"
                    } else {
                        "sortEcpm"
                    }
                    reportAttaCompare(eventId, "32", 0, amsSplashAdapter?.splashOrder?.cl)
                    SplashShowType.AMS
                }
            }
            else -> {
                reportAttaCompare(
                        "sortHigh",
                        compareAdInfo?.base?.adSource?.toString(),
                        0,
                        compareAdInfo?.base?.cl
                )
                showActionCause = "select_sort_high"
                splashShowType
            }
        }
    }

    private var timeoutRunnable = Runnable {
        // Once a result has been selected, the timeout does nothing. Otherwise it first tries to
        // show whatever has arrived. It marks a timeout and fires event 8 only when that attempt
        // yields NO_AD.
        if (isSelect.get()) {
            Logger2.info(TAG, "is select")
            return@Runnable
        }
        if (postSplashResult(true) != SplashShowType.NO_AD) {
            return@Runnable
        }
        timeout.set(true)
        Logger2.debug(
                TAG,
                "fetchAdOnly 超时 cost:" + (System.currentTimeMillis() - recordTime)
        )

        // 超时上报
        reportFetchAdTimeout()

        mAdListener?.onAdEvent(AdEvent(AdEvent.AdEventBuilder(8)
                .put("reason", "timeout")
                .put("fetch_type", mFetchType)))
    }

    var amsSelectTime = 0

    private fun calculateSplashPickTime(hotStart: Boolean): Int? {
        try {
            val text = operationSplashConfig
                    ?.let { it.store.getString(it.getPrefix() + "splashPickTime", "") }
            if (text.isNullOrBlank()) {
                Logger2.info(TAG, "calculateSplashPickTime fail, splashPickTime is null")
                return null
            }
            val splashPickTime = parseSplashPickTime(text)
            if (splashPickTime == null) {
                Logger2.info(TAG, "calculateSplashPickTime fail, parseSplashPickTime fail")
                return null
            }
            val networkType = NetworkUtils.getNetworkType()
            // 按网络类型的枚举序号取表中的列
            val y = when (networkType.ordinal) {
                0 -> {
                    1
                }
                1 -> {
                    4
                }
                2 -> {
                    3
                }
                3, 4 -> {
                    2
                }
                5, 6 -> {
                    0
                }
                else -> throw NoWhenBranchMatchedException()
            }
            val launchCount = operationSplashRecord.getLaunchCount()
            // Buckets the launch count into 0..10, so the table needs 11 entries on this axis. For
            // example, 1 and 2 map to 1, 3 maps to 2, 19 maps to 10, 20 or more maps to 10, and 0
            // or less maps to 0.
            val z = if (launchCount > 0) {
                if (launchCount <= 19) {
                    (launchCount + 1) / 2
                } else {
                    10
                }
            } else {
                0
            }
            val x = if (hotStart) 1 else 0
            // The table is indexed [hot start][network column][launch bucket]. Any index out of
            // range throws and yields null.
            val result = splashPickTime[x][y][z]
            val maxTime = if (hotStart) {
                operationSplashConfig?.warmBootProcessTimeout ?: 3000L
            } else {
                operationSplashConfig?.coldBootProcessTimeout ?: 4000L
            }
            Logger2.info(TAG,
                    "calculateSplashPickTime, x:${x}, y:${y}, z:${z}, result:${result}")
            // The cap is checked before the floors. So if maxTime is below 600 (hot) or 800
            // (cold), maxTime wins. Default caps are 3000 ms for a warm start and 4000 ms for a
            // cold start.
            if (result > maxTime) {
                Logger2.info(TAG,
                        "calculateSplashPickTime, result bigger than maxTime, reset to maxTime:${maxTime}")
                return maxTime.toInt()
            } else if (hotStart && result < 600) {
                Logger2.info(TAG,
                        "calculateSplashPickTime, hotStart result less than 600, reset to 600")
                return 600
            } else if (!hotStart && result < 800) {
                Logger2.info(TAG,
                        "calculateSplashPickTime, coldStart result less than 800, reset to 800")
                return 800
            }
            Logger2.info(TAG, "calculateSplashPickTime success")
            return result
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "calculateSplashPickTime error", e)
            return null
        }
    }

    private fun amsReportCost(type: Int, code: Int) {
        Logger2.debug(TAG, "amsReportCost type:$type  code:$code")
        // Cost is reported only when a config exists and SplashUtil.canLoadAd passes for the
        // current member level.
        operationSplashConfig?.also {
            val memberLevel = params.getInt("member_level", 0)
            if (!SplashUtil.canLoadAd(true, memberLevel, it, operationSplashRecord)) {
                return
            }
            amsSplashAdapter?.reportCost(type, code)
        }
    }

    private var countTime = 4000L

    private var resultRunnable = Runnable {
        postSplashResult(false)
    }

    private fun convertSplashAdBeanToVLData(adInfo: AdInfo, config: OperationSplashConfig): JSONObject {
        val result = JSONObject()
        // Any exception, including malformed customParam JSON, is logged. The result built so far
        // is then returned, which may lack adinfo or config.
        try {
            val adinfo = JSONObject()
            adinfo.put(
                    "base",
                    if (adInfo.base != null) {
                        JSONObject(GsonUtils.instance.toJson(adInfo.base))
                    } else {
                        JSONObject()
                    }
            )
            adinfo.put("ui", convertUIJsonObject(adInfo))
            adinfo.put(
                    "customParam",
                    when {
                        // A null or blank customParam becomes an empty object. Non-blank text must
                        // parse as a JSON object or the whole conversion stops.
                        adInfo.customParam != null && !adInfo.customParam.isNullOrBlank() -> {
                            JSONObject(adInfo.customParam) ?: JSONObject()
                        }
                        else -> {
                            JSONObject()
                        }
                    }
            )
            adinfo.put("entryPosId", adnEntry.tmePosId)
            result.put("adinfo", adinfo)

            val configJson = JSONObject()
            // adShowTime is 1000 times skipTime. For example, a skipTime of 5 gives 5000.
            configJson.put("adShowTime", 1000 * config.skipTime)
            configJson.put("showSkipOffset", config.showSkipTime)
            configJson.put("showWiFiPreLoad", config.showWifiPreload)
            configJson.put("isHotLaunch", params.getBoolean("hot_start", false))
            result.put("config", configJson)

            val skipText = "跳过"
            result.put("skiptext", skipText)
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("MADBaseSplashAdapter", "convertSplashAdBeanToVLData error", e)
        }
        return result
    }

    @Throws(JSONException::class)
    private fun convertUIJsonObject(adData: AdInfo): JSONObject {
        return if (adData.ui == null) {
            JSONObject()
        } else {
            val uiJsonObject = JSONObject(GsonUtils.instance.toJson(adData.ui))
            // video_url is added alongside the serialized ui fields so the renderer can read it by
            // that key.
            if (adData.ui?.video != null) {
                uiJsonObject.put("video_url", adData.ui?.video)
            }
            uiJsonObject
        }
    }

    private fun attaSelectReport(
            action: String,
            subAction: String? = null,
            adId: String? = null,
            adSource: String? = null,
            timeCost: Long? = 0,
            ext: String? = null,
    ): ActionReport {
        // Only the "start" action carries a request sequence, built from recordTime with a "_new"
        // suffix. Every other action sends null.
        val requestSequence =
                if (action == "start") {
                    "${recordTime}_new"
                } else {
                    null
                }

        return AttaSplashReporter.reportSelect(
                action = action,
                timeStamp = recordTime,
                uin = params.getString("uin", ""),
                identityType = params.getString("login_type", ""),
                isHotStart = params.getBoolean("hot_start", false),
                tmePosId = tmePosId.toString(),
                launchCount = adSource ?: operationSplashRecord.getLaunchCount().toString(),
                requestSequence = requestSequence,
                subAction = subAction,
                ext = ext ?: getAttaExt(),
                timeCost = timeCost,
                userSource = params.getInt("member_level"),
                sessionId = operationSplashRecord.getLaunchCount()
        )
    }

    /**
     * Types 2 and 3 both report as "2". Null and unknown types report as "0".
     */
    private fun covertReportAmsAdType(type: Int?): String {
        return when (type) {
            1 -> {
                "1"
            }
            2 -> {
                "2"
            }
            3 -> {
                "2"
            }
            else -> {
                "0"
            }
        }
    }

    init {
        // Both child adapters share this adapter's params. MAD is keyed by tmePosId and AMS by
        // placementId.
        madSplashAdapter = MADExpoSplashAdapter(
                context,
                AdNetworkEntry(
                        "MAD", adnEntry.appId, adnEntry.tmePosId,
                        true, 0, 0L
                ),
                params
        )
        amsSplashAdapter = AMSSplashAdapter(
                context,
                AdNetworkEntry(
                        "AMS", adnEntry.appId, adnEntry.placementId,
                        true, 0, 0L
                ),
                params
        )
    }
}
