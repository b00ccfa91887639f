/*
 * Runs one splash selection per fetchAdOnly call. The MAD adapter's fetch may pick an ad outright,
 * or it may hand over to a race between the AMS adapter, a live request and the MAD adapter's
 * local default ad. Each racer writes true or false under "ams", "live" or "mad" in resultMap.
 * checkResultReady starts postSplashResult once all three keys exist, timeoutRunnable starts it
 * early, and isSelect lets only one of them proceed. handleSplashWeightSort ranks the candidates
 * by weight, lower first, then by price, and postSplashResult tells the host listener which one
 * won; showAd and the listeners below then display it and send reports, show counts and host
 * events.
 */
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
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdBirthDayAsset
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.cache.SplashCache
import com.norratra.ad.c.d.splash.LiveAdValueCallback
import com.norratra.ad.c.d.frequency.FrequencyManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.operation.splash.SplashShowChecker
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import java.io.File
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.common.data.splash.AdShowResult
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.DisplayUtils
import org.json.JSONArray
import com.google.gson.reflect.TypeToken
import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.util.Md5Utils2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.app.Application
import android.os.SystemClock
import android.util.Log
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.operation.splash.PriorityType
import android.widget.FrameLayout
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import java.util.Random
import com.norratra.ad.common.log.Logger
import android.view.ViewGroup
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.norratra.ad.splash.cache.SplashMaterialManager
import com.norratra.ad.adapter.mad.splash.showAdInfo
import com.norratra.ad.init.paramInt
import com.norratra.ad.init.paramString
import com.norratra.ad.operation.splash.store.ConfigStore
import com.norratra.ad.tmead.core.madmodel.BaseInfo

/**
 * @brief 运营专家模式的splash适配器
 */
class OperExpertSplashAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params) : OperBaseSplashAdapter(context, entry, params) {

    /**
     * Returns "reward_splash" when the cached order's pass-through JSON has need_reward set to
     * true. Otherwise it returns "free_mode" if showAd stored a true free-mode extra, and null if
     * not. With no cached order or no pass-through data, the reward check is skipped and the
     * free-mode rule decides alone. onADClicked uses the result as the click report's action
     * cause.
     */
    private fun actionCauseFromAmsPassThrough(): String? {
        return cacheSplashOrder?.passThroughData?.takeIf { it.optBoolean("need_reward") }?.let { "reward_splash" }
                ?: let { if (isCanShowFreeMode == true) "free_mode" else null }
    }

    /**
     * Written in onADFetchWithResult and read by later callbacks. It stays null until that
     * callback runs.
     * Written by both listeners and read by the rate check and by reports run through
     * ViewUtils.runTask.
     */
    @Volatile
    private var cacheSplashOrder: SplashOrder? = null

    /**
     * Set from the "key_splash_free_mode_open" extra in showAd and read by the AMS click handling.
     * It stays false until showAd runs, and reset does not clear it, so it carries over between
     * fetches.
     */
    private var isCanShowFreeMode: Boolean? = false

    /**
     * TAG is the log tag of the first methods; later methods pass the same text
     * "OperationSplashAdapter" as a literal. AMS and POS_ID are visible outside the class.
     */
    companion object {
        private const val TAG = "OperationSplashAdapter"
        private const val MAD = "mad"
        const val AMS = "ams"
        private const val LIVE = "live"
        private const val AES_SUFFIX = ".aes"
        const val POS_ID = "pos_id"
    }


    /** LIVE 请求结果*/
    var liveInfo: AdInfo? = null

    /** 各渠道（ams、mad、live）的拉取结果 */
    /**
     * 广告结果
     * Keys read during selection are "ams", "live" and "mad", and only a true value counts as a
     * result.
     */
    private val resultMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Claims the single selection of a fetch. checkResultReady and timeoutRunnable use
     * getAndSet(true), so only the first caller goes on. postSplashResult sets it again, and reset
     * clears it for the next fetch.
     */
    private var isSelect = AtomicBoolean(false)

    // 当前假曝光的广告类型 <SplashShowType, 是否假曝光>
    /**
     * reportFakeExpo acts only when second is true and records
     * the show under first.
     */
    @Volatile
    private var fakeExpoType: Pair<SplashShowType?, Boolean> = Pair(null, false)

    /**
     * 直投&实时
     */
    private var defaultInfo: AdInfo? = null
    /**
     * The first local entry (isLocalAd 1) of the live response. It is used when the new live ad's
     * files are not on disk. The proxy listener also overwrites it with any info whose provider is
     * "default_ad".
     */
    private var liveDefault: AdInfo? = null

    /**
     * These four are filled by handleSplashWeightSort: the MAD-side show ad's price and weight,
     * and the decrypted AMS price and the AMS weight. postSplashResult reports the winner's pair,
     * with null read as 0 and 100. reset leaves them untouched, so they keep the last selection's
     * values until the next one.
     */
    private var madPrice: Long? = null
    private var amsPrice: Long? = null
    private var madWeight: Int? = null
    private var amsWeight: Int? = null
    /**
     * The fail code of the last live response, kept by postResultLive. handleSplashWeightSort uses
     * it to decide whether defaultInfo may stand in when live has no ad. reset clears it.
     */
    private var liveFailCode: Int? = null

    /**
     * Created afresh by each successful prepareVLView and handed to the MAD adapter, so the MAD
     * adapter renders with the newest one.
     */
    private var vlRenderMgr: VLRenderManager? = null

    /**
     * Selection starts only when resultMap holds all three keys, whatever their values, so a
     * source that fails must still write false or the fetch waits for the timeout. Only the first
     * caller that sees three keys wins the getAndSet and queues resultRunnable. Later callers, and
     * calls after timeoutRunnable has claimed isSelect, only log.
     */
    private fun checkResultReady() {
        //三路结果都已返回时才进行选择
        if ((resultMap.size == 3) && !isSelect.getAndSet(true)) {
            // Runs the selection on the URGENT executor, not on the thread of the callback that
            // delivered the last result.
            ExecutorUtils.execute2(ExecutorType.URGENT, resultRunnable)
        } else {
            Logger2.debug(TAG, "checkResultReady size:${resultMap.size} isSelect:$isSelect")
        }
    }

    /**
     * Reads the position config's requestAdByPb and pbGzip values and stores them in params.
     * getRequestSubAction and reportHasAd read them back from there, so this has to run before
     * either of them.
     */
    private fun checkRequestPb() {
        val requestPb = OperationSplashConfig(tmePosId.toString()).requestAdByPb
        val pbGzip = OperationSplashConfig(tmePosId.toString()).pbGzip
        val openPb = ViewUtils.isOpenPb(requestPb)
        Logger2.info(
                TAG,
                "loadOperationAd requestPb:$requestPb pbGzip:$pbGzip openPb:$openPb"
        )
        // requestAdByPb is stored as ViewUtils.isOpenPb of the config value, not as the raw value;
        // requestAdGzip takes pbGzip unchanged.
        params.putBoolean("requestAdByPb", openPb)
        params.putBoolean("requestAdGzip", pbGzip)
    }

    /**
     * @brief Mad和Ams竞价选择广告
     */
    private fun compareWeight(
            compareAdInfo: AdInfo?,
            splashShowType: SplashShowType,
            madWeight: Int,
            amsWeight: Int,
            madPrice: Long,
            amsPrice: Long
    ): SplashShowType {
        // The lower weight wins. amsWeight below madWeight picks AMS, and amsWeight above it keeps
        // splashShowType, the MAD-side type. On equal weights the prices decide, and AMS also wins
        // equal prices. Example: madWeight 35 against amsWeight 40 keeps the MAD type, and against
        // 30 AMS wins. With both at 40, madPrice 500 and amsPrice 300 keep MAD, while 300 and 300
        // give AMS. Every branch sets showActionCause and sends a compare report.
        Logger2.info(TAG, "compareWeight mad:$madWeight  ams:$amsWeight")
        // This first report always carries the AMS weight and source "32", the source this class
        // reports for AMS everywhere, before the outcome is known.
        reportAttaCompare(
                "sortAd",
                "32",
                amsWeight,
                amsSplashAdapter?.splashOrder?.cl
        )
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
                if (madPrice > amsPrice) {
                    reportAttaCompare(
                            "sortEcpm",
                            compareAdInfo?.base?.adSource?.toString(),
                            0,
                            compareAdInfo?.base?.cl
                    )
                    splashShowType
                } else {
                    // A zero price on either side labels the AMS win sortFlag, and two nonzero
                    // prices label it sortEcpm. Example: madPrice 0 and amsPrice 0 give AMS under
                    // sortFlag.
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

    // 超时任务
    private var timeoutRunnable = Runnable {
        // Does nothing when a selection was already claimed. The getAndSet also claims it here, so
        // a late checkResultReady cannot queue a second selection.
        if (isSelect.getAndSet(true)) {
            Logger2.info(TAG, "is select")
            return@Runnable
        }
        // Runs the selection right away with whatever results have arrived, marked as a timeout.
        // If that yields an ad, the fetch ends here without the timeout event. A NO_AD result has
        // already gone through handleNoAd inside postSplashResult before the lines below run.
        if (postSplashResult(true) != SplashShowType.NO_AD) {
            return@Runnable
        }
        // From here on, timeout stays true until reset. Late MAD, live and AMS callbacks that
        // check it then drop their results or only report them.
        timeout.set(true)
        Logger2.debug(
                TAG,
                "fetchAdOnly 超时 cost:" + (System.currentTimeMillis() - recordTime)
        )

        // 超时上报
        reportFetchAdTimeout()

        mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(8)
                .put("reason", "timeout")
                .put("fetch_type", mFetchType)))
    }

    var amsSelectTime = 0

    /**
     * Picks the fetch delay from a three-level table stored as JSON text under "splashPickTime".
     * The start type selects the outer row, the network type the middle row and the launch count
     * the inner entry. It returns null, and setFetchDelay keeps its value, when the text is
     * missing, parsing fails or any throwable is caught. That includes an index past the end of
     * the table and an unmapped network ordinal, which throws NoWhenBranchMatchedException.
     */
    private fun calculateSplashPickTime(hotStart: Boolean): Int? {
        try {
            val text = operationSplashConfig
                    ?.let { it.store.get(it.keyPrefix() + "splashPickTime", "") }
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
            // Launch counts map to inner indexes 0 to 10: 0 or less gives 0, 1 to 19 give (n + 1)
            // / 2 with integer division, and 20 or more give 10. Example: 1 and 2 give 1, 7 gives
            // 4 and 19 gives 10, so each innermost array needs eleven entries.
            val launchCount = operationSplashRecord.getLaunchCount()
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
            // x is 1 for a hot start and 0 for a cold start, so the outer array needs two rows. y,
            // taken from the network ordinal, runs from 0 to 4, so each row needs five arrays.
            val result = splashPickTime[x][y][z]
            // The cap comes from the config's boot timeouts and defaults to 3000 ms for a hot
            // start and 4000 ms for a cold start when there is no config.
            val maxTime = if (hotStart) {
                operationSplashConfig?.warmBootProcessTimeout ?: 3000L
            } else {
                operationSplashConfig?.coldBootProcessTimeout ?: 4000L
            }
            Logger2.info(TAG,
                    "calculateSplashPickTime, x:${x}, y:${y}, z:${z}, result:${result}")
            // The cap is checked first, then the floors of 600 ms hot and 800 ms cold. Example: a
            // cold start with table value 500 and cap 4000 returns 800, and a value of 4500
            // returns 4000. A hot start value of 700 under a 3000 cap is returned as it is.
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

    /**
     * Forwards an AMS cost report only when SplashShowChecker.canShow, with true as its first
     * argument, passes for this member level; with no config nothing is sent. The type and code
     * pairs used in this class are (1,1) on request, (1,2) or (1,3) when MAD wins directly, (2,1)
     * for a preview, (2,2) for quantity and (3,2) for a fetch after the timeout.
     */
    private fun amsReportCost(type: Int, code: Int) {
        Logger2.debug(TAG, "amsReportCost type:$type  code:$code")
        operationSplashConfig?.also {
            val memberLevel = params.getInt("member_level", 0)
            if (!SplashShowChecker.canShow(true, memberLevel, it, operationSplashRecord)) {
                return
            }
            amsSplashAdapter?.reportCost(type, code)
        }
    }

    /**
     * The timeout length used by startCount. It starts at 4000 and is replaced there by the boot
     * timeout minus 100; the start report also sends it.
     */
    private var countTime = 4000L

    /**
     * Queued by checkResultReady; it runs the ordinary selection, not marked as a timeout.
     */
    private var resultRunnable = Runnable {
        postSplashResult(false)
    }

    /**
     * Builds the JSON handed to the render manager: {adinfo: {base, ui, customParam, entryPosId},
     * config: {...}, skiptext}. base goes through Gson and then into a JSONObject, and customParam
     * is parsed from its string. Any failure is logged and the partly filled object is returned,
     * so callers always get an object.
     */
    private fun convertSplashAdBeanToVLData(adInfo: AdInfo, config: OperationSplashConfig): JSONObject {
        val result = JSONObject()
        try {
            val adinfo = JSONObject()
            adinfo.put(
                    "base",
                    if (adInfo.base != null) {
                        JSONObject(GsonUtils.toJson(adInfo.base))
                    } else {
                        JSONObject()
                    }
            )
            adinfo.put("ui", convertUIJsonObject(adInfo))
            adinfo.put(
                    "customParam",
                    when {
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
            // skipTime is in seconds and adShowTime in milliseconds: a skipTime of 5 gives 5000.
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

    /**
     * Serialises ui through Gson and adds video_url as a copy of ui.video when that is set; a null
     * ui gives an empty object. A JSON error propagates to the catch in
     * convertSplashAdBeanToVLData.
     */
    @Throws(JSONException::class)
    private fun convertUIJsonObject(adData: AdInfo): JSONObject {
        return if (adData.ui == null) {
            JSONObject()
        } else {
            val uiJsonObject = JSONObject(GsonUtils.toJson(adData.ui))
            if (adData.ui?.video != null) {
                uiJsonObject.put("video_url", adData.ui?.video)
            }
            uiJsonObject
        }
    }

    /**
     * Sends a select report whose sub-action is action and whose cost starts from recordTime. Gaps
     * are filled as follows: the code field is adSource or the launch count, adId is adId or
     * subAction, and ext is the first non-null of ext, pickTime, extParams and getAttaExt().
     * Positional callers must keep the order subAction, adId, adSource; fetchMadDefault fills
     * those slots with cl, ticket and priority. The built report is returned so that fetchLiveAd
     * can pass it to the MAD adapter.
     */
    private fun attaSelectReport(
            action: String,
            subAction: String? = null,
            adId: String? = null,
            adSource: String? = null,
            timeCost: Long? = 0,
            ext: String? = null,
            pickTime: String? = null,
            extParams: String? = null,
            reqProtocol: Long? = 0,
            extraInfo: String? = null,
    ): ActionReport {
        // Only the "start" action carries a request sequence, recordTime followed by "_new"; every
        // other action sends null.
        val requestSequence =
                if (action == "start") {
                    "${recordTime}_new"
                } else {
                    null
                }

        // The report's sub-action is this action; the cost runs from recordTime.
        return AttaSplashReporter.reportSelect(
                subAction = action,
                startTime = recordTime,
                uin = params.getString("uin", ""),
                extraInfo = extraInfo ?: params.getString("login_type", ""),
                hotLaunch = params.getBoolean("hot_start", false),
                posId = tmePosId.toString(),
                code = adSource ?: operationSplashRecord.getLaunchCount().toString(),
                reqSeq = requestSequence,
                adId = adId ?: subAction,
                ext = ext ?: pickTime ?: extParams ?: getAttaExt(),
                reqProtocol = reqProtocol,
                memberLevel = params.getInt("member_level"),
                times = operationSplashRecord.getLaunchCount()
        )
    }

    /**
     * Maps the pk_sdk number to the report's ad-type text. 1 gives "1", 2 and 3 both give "2", and
     * null or any other value gives "0".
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

    /**
     * Builds both child adapters from this entry. The MAD one gets tmePosId, or an empty id when
     * that is null, and the AMS one gets placementId. Both exist from construction, but their
     * init, their listeners and the config are set up only in init().
     */
    init {
        madSplashAdapter = MADExpoSplashAdapter(
                context,
                AdNetworkEntry(
                        "MAD", adnEntry.appId, adnEntry.tmePosId ?: "",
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

    /**
     * Only an ad source of 18 builds the asset; any other source returns null, and
     * postSplashResult then sends an empty asset. Every field is read from the MAD adapter's
     * showAdInfo, with an empty string or 0 for a missing value. The image and video lists keep
     * only paths whose files exist on disk, so a missing file is dropped and does not fail the
     * asset.
     */
    private fun createSplashAdBirthDayAsset(adSource: Long): TMEOperSplashAdBirthDayAsset? {
        var splashAdOperAsset: TMEOperSplashAdBirthDayAsset? = null
        if (adSource == 18L) {
            val showLogFilePath = FileUtils2.getOperationFilePath(getMadSplashAdapter()?.showAdInfo?.ui?.corporateLogo ?: "")
            // imgS holds several image URLs joined by "|"; each one is turned into its local
            // operation file path and kept only if that file exists.
            val imgSPaths = getMadSplashAdapter()?.showAdInfo?.ui?.imgS?.split("|")
            val expertAppLinkpicPaths = java.util.ArrayList<String?>()
            imgSPaths?.forEach {
                val path = FileUtils2.getOperationFilePath(it ?: "")
                if (FileUtils2.isFileExists(path)) {
                    expertAppLinkpicPaths.add(path)
                }
            }
            val videoPaths = getMadSplashAdapter()?.showAdInfo?.ui?.videoUrls?.toList()
            val filePaths = java.util.ArrayList<String?>()
            videoPaths?.forEach {
                val path = FileUtils2.getOperationFilePath(it ?: "")
                if (FileUtils2.isFileExists(path)) {
                    filePaths.add(path)
                }
            }
            splashAdOperAsset = TMEOperSplashAdBirthDayAsset(
                    getMadSplashAdapter()?.showAdInfo?.ui?.corporateImageName ?: "",
                    getMadSplashAdapter()?.showAdInfo?.base?.effectiveTime ?: 0,
                    showLogFilePath,
                    getMadSplashAdapter()?.showAdInfo?.landingPage?.landingPage ?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.guideButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.legalText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.allowMicAuthorityText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.denyMicAuthorityText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.leftButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.rightButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.saveVideoText?: "",
                    filePaths, expertAppLinkpicPaths
            )
        }
        return splashAdOperAsset
    }






    /**
     * Makes sure the files a live ad needs are on disk within the remaining fetch time, then
     * answers the callback. It answers true when every file is already present or the download
     * succeeds in time. It answers false for a missing resourceUrl, a video with no image, too
     * little time left, a failed download or the timeout.
     */
    private fun download(liveAdInfo: AdInfo?, d: ValueCallback<Boolean>) {

        // Set by the timeout runnable. A download result that arrives afterwards sees it and is
        // only logged, so the callback is not answered a second time.
        var downOutTime = false

        // Tracks presence across the URLs: null before any URL is checked, true while every
        // checked file exists, and false once one must be downloaded. A later existing file cannot
        // turn false back into true.
        var ref: Boolean? = null

        // 下载超时
        val timeOut = Runnable {
            downOutTime = true
            Logger2.debug(TAG, "handleSplashWeightSort 下载失败 已超时")
            reportAttaCompare(
                    "downTimeOut", liveInfo?.base?.adSource?.toString(),
                liveInfo?.base?.weight ?: 100, liveInfo?.base?.cl
            )
            d.onReceiveValue(false)
        }

        // A live ad without a resourceUrl fails at once, before any file work.
        if (liveAdInfo?.resourceUrl.isNullOrEmpty()) {
            Logger2.debug(TAG, "handleSplashWeightSort 下载地址为空")
            d.onReceiveValue(false)
            return
        }

        // 收集需要下载的视频、图片地址
        val loadUrls = ArrayList<String>()

        //视频
        if (liveAdInfo?.ui?.video?.isNotEmpty() == true) {
            loadUrls.add(liveAdInfo?.ui?.video ?: "")
        }

        //图片
        val img = liveAdInfo?.ui?.img
        if (img != null && img.isNotEmpty()) {
            //图片加密 免下载逻辑
            val aesImg = liveAdInfo?.ui?.aesImg
            // The image is queued unless an encrypted copy is present and was queued for
            // decryption into it.
            if (aesImg == null || !imgAesDecryptIntoImg(aesImg, img)) {
                loadUrls.add(liveAdInfo?.ui?.img ?: "")
            }
        } else if (liveAdInfo?.ui?.video?.isNotEmpty() == true) {
            // A video ad must also have an image URL; without one the download fails immediately.
            Logger2.debug(TAG, "handleSplashWeightSort 视频广告图片下载地址为空")
            d.onReceiveValue(false)
            return
        }

        //多图
        val imgS = liveAdInfo?.ui?.imgS?.split("|")
        if (imgS != null) {
            for (s in imgS) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s)
                }
            }
        }

        //视频地址列表
        val videoUrls = liveAdInfo?.ui?.videoUrls
        if (videoUrls != null) {
            for (s in videoUrls) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s ?: "")
                }
            }
        }
        //广告主logo
        if (!TextUtils.isEmpty(liveAdInfo?.ui?.corporateLogo)) {
            loadUrls.add(liveAdInfo?.ui?.corporateLogo ?: "")
        }

        //闪屏资源
        val splashResources = liveAdInfo?.base?.splashResources?.split("|")
        if (splashResources != null) {
            for (s in splashResources) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s)
                }
            }
        }

        val downloadTasks = ArrayList<DownloadTask>()
        // 剩余可用下载时间
        val diff = mFetchDelay - (System.currentTimeMillis() - recordTime) - 200

        Logger2.debug(TAG, "handleSplashWeightSort 是新广告，需要下载剩余时间 :$diff ")

        // diff is the fetch budget left after the elapsed time, minus a 200 ms margin. Example:
        // mFetchDelay 3000 with 2500 ms elapsed gives 300, so the download starts with a 300 ms
        // timeout. With 2700 ms elapsed it gives 100, below 200, so nothing is downloaded and the
        // answer is false.
        if (diff < 200) {
            Logger2.debug(TAG, "handleSplashWeightSort skip download ")
            reportAttaCompare("downFail", liveInfo?.base?.adSource?.toString(),
                liveInfo?.base?.weight ?: 100, liveInfo?.base?.cl)
            d.onReceiveValue(false)
            return
        }
        // multiNetworkEnable from the position config, 0 when absent, is passed to every task as
        // its concurrent-download limit.
        val posConfig = PosConfigManager.getPosConfig(adnEntry.tmePosId ?: "", false)
        val multiFileConcurrentDownloadLimitNum = posConfig?.multiNetworkEnable ?: 0
        Logger2.debug(TAG, "handleSplashWeightSort, multiNetworkEnable = $multiFileConcurrentDownloadLimitNum")
        // Empty URLs are skipped. Each missing file becomes a task that saves into the operation
        // directory under the MD5 of its URL.
        for (url in loadUrls) {
            if (url.isNotEmpty()) {
                if (FileUtils2.isFileExists(FileUtils2.getOperationFilePath(url))) {
                    Logger2.info(TAG, "handleSplashWeightSort 是新广告，文件存在不需要下载$url")
                    // 之前没有需要下载的文件时置为true
                    if (ref != false) {
                        ref = true
                    }
                } else {
                    Logger2.info(TAG, "handleSplashWeightSort 是新广告，需要下载$url")
                    //文件夹
                    val file = File(FileUtils2.getOperationDir())
                    val cacheName = Md5Utils2.md5(url)
                    downloadTasks.add(DownloadTask(file, cacheName, url, true, 0.0, 0L, true, 102400L, 0L, 0L, false, null,
                        0L, 0, 0, false, false, multiFileConcurrentDownloadLimitNum))
                    ref = false
                }
            }
        }

        // With nothing missing, or no URLs at all, the callback gets true without any download
        // starting.
        if (ref == true || loadUrls.size == 0) {
            //已经下载过了
            Logger2.info(TAG, "handleSplashWeightSort 是新广告，全部文件存在不需要下载")
            d.onReceiveValue(true)
            return
        } else {
            //超时兜底
            ExecutorUtils.postDelayed(timeOut, diff, false)
            // The timeout runnable is posted for diff ms first. It answers false if the download
            // has not reported by then, and from then on downOutTime makes the download's own
            // result a log line only.
            DownloadManager.getInstance(TmeAdsCore.getContext()).enqueue(downloadTasks, object : ValueCallback<Any?> {
                override fun onReceiveValue(value: Any?) {
                    val downFinish = value as Boolean?
                    if (downOutTime) {
                        Logger2.info(TAG, "handleSplashWeightSort 下载已超时 不需要上报")
                    } else {
                        // For a result that arrives in time, the pending timeout is removed and
                        // the callback gets true only for a Boolean true; null or false counts as
                        // failure.
                        ExecutorUtils.removeTask(timeOut)
                        ref = downFinish == true
                        if (downFinish == true) {
                            val diff = mFetchDelay - (System.currentTimeMillis() - recordTime) - 200
                            Logger2.debug(TAG, "handleSplashWeightSort 下载完成 剩余时间" + diff)

                            reportAttaCompare("downSucc",
                                liveInfo?.base?.adSource?.toString(),
                                liveInfo?.base?.weight ?: 100,
                                liveInfo?.base?.cl
                            )
                        } else {
                            Logger2.info(TAG, "handleSplashWeightSort 下载失败")
                            reportAttaCompare("downFail",
                                liveInfo?.base?.adSource?.toString(),
                                liveInfo?.base?.weight ?: 100,
                                liveInfo?.base?.cl)
                        }
                        d.onReceiveValue(ref)
                    }
                }
            }

            )

            return
        }
    }


    /**
     * Sets this adapter's mFetchType to 242, which postResultLive keeps from then on, and starts
     * the AMS adapter's own fetch. The report's ext is "1" when preAmsSplash is 1 and "0"
     * otherwise.
     */
    private fun fetchAmsAd() {
        amsSplashAdapter?.run {
            this@OperExpertSplashAdapter.mFetchType = 242
            fetchAdOnly()
        }
        attaSelectReport("amsStart",
            extParams = if (operationSplashConfig?.preAmsSplash == 1) "1" else "0")
    }

    /**
     * Starts the AMS request and, unless something blocks it, the live request and the default
     * lookup. Each source that is not started gets false in resultMap at once, so checkResultReady
     * can still reach three keys. Example: AMS blocked by frequency and the operation splash
     * skipped by the switch write all three keys as false before returning, and the caller's
     * readiness check then ends in the no-ad path.
     */
    private fun fetchAmsLiveAd() {
        if (operationSplashConfig == null) {
            Logger2.error(TAG, "fetchAmsLiveAd not init return")
            return
        }
        operationSplashConfig?.run {
            val memberId = params.getInt("member_level", 0)
            val splashCache = SplashCache
            splashCache.prepare(params, this)
            val splashChecker = SplashShowChecker
            // canShow with true gates the AMS request, and further down canShow with false gates
            // the live and default requests, both for the same member level and record.
            if (splashChecker.canShow(true, memberId, this, operationSplashRecord)) {
                if (splashCache.isBlocked(false, this, params, memberId)) {
                    Logger2.warn(TAG, "block by frequency, not request")
                    resultMap["ams"] = false
                } else {
                    // The reward state is set before the AMS fetch starts.
                    FrequencyManager.setSplashReward(params, this)
                    fetchAmsAd()
                    amsReportCost(1, 1)
                }
            } else {
                resultMap["ams"] = false
            }
            //开关 skipOperateSplashSwitch 跳过运营闪屏
            if (!params.getBoolean("skip_operate_splash_switch", false)
                && splashChecker.canShow(false, memberId, this, operationSplashRecord)) {
                // While a fake exposure is pending (second is true), live and default are not
                // requested; the code falls through and marks both false, so only AMS competes.
                val fakeExpoType = this@OperExpertSplashAdapter.fakeExpoType
                if (fakeExpoType == null || !fakeExpoType.second) {
                    fetchLiveAd()
                    fetchMadDefault()
                    return
                }
            }
            // Reached when the switch, the checker or a pending fake exposure rules out the
            // operation side.
            resultMap["mad"] = false
            resultMap["live"] = false
        }
    }

    /**
     * Order matters: checkRequestPb must store the request flags before getRequestSubAction reads
     * them. The select report built here carries the request protocol from the position config.
     * The same report object goes into params under "key_splash_report_bean" and into fetchLive.
     */
    private fun fetchLiveAd() {
        checkRequestPb()
        val action = getRequestSubAction()
        //SelectReport 请求协议取自广告位配置
        val localPosConfig: PosConfigBean? = PosConfigManager.getPosConfig(adnEntry.tmePosId ?: "", false)
        val posConfigProtocol = localPosConfig?.requestAdByQuic ?: 0
        val actionReport = attaSelectReport(action = action, reqProtocol = posConfigProtocol.toLong())

        // A reqProtocol of 1 is counted as QUIC use; any other value counts as HTTP.
        DomainManager.reportDomainUse(
            if (actionReport.reqProtocol == 1L) DomainManager.Protocol.QUIC else DomainManager.Protocol.HTTP,
            "select"
        )
        madSplashAdapter?.run {
            params.put("key_splash_report_bean", actionReport)
            fetchLive(object : ValueCallback<MADBaseSplashAdapter.SplashResult> {
                override fun onReceiveValue(result: MADBaseSplashAdapter.SplashResult?) {
                    if (this@OperExpertSplashAdapter.timeout.get()) {
                        Logger2.debug(TAG, "fetchLive 已超时")
                    } else {
                        Logger2.debug(TAG, "fetchLive 拉到实时闪屏 使用权重 有效：$result")
                        // A result after the timeout is only logged. Otherwise it goes through
                        // handleLiveDspSplash with a LiveAdValueCallback built for this adapter
                        // and this result.
                        handleLiveDspSplash(result!!, LiveAdValueCallback(this@OperExpertSplashAdapter, result))
                    }
                }
            }, actionReport, this@OperExpertSplashAdapter.recordTime)
        }
    }

    /**
     * Set on the MAD adapter in init so that its events reach this adapter's host listener
     * unchanged, with a debug log of each event type.
     */
    inner class AdEventForwarder : AdListener {

        override fun onAdEvent(event: AdEvent) {
            Logger2.debug(TAG, "onAdEvent ${event.type}")
            mAdListener?.onAdEvent(event)
        }
    }





    /**
     * Asks the MAD adapter for its locally held default ad in the same call and records under
     * "mad" whether one came back, then checks readiness. The tmeHasAd report passes cl, ticket
     * and priority positionally into the subAction, adId and adSource slots of attaSelectReport.
     */
    private fun fetchMadDefault() {

        defaultInfo = madSplashAdapter?.fetchDefaultAd()
        resultMap["mad"] = defaultInfo != null
        checkResultReady()
        defaultInfo?.apply {
            attaSelectReport(
                "tmeHasAd",
                base?.cl,
                report?.ticket,
                base?.priority.toString()
            )
        }
    }

    private fun forceShowAms(): Boolean {
        return when {
            resultMap["ams"] != true -> false
            // 1. 预览单强插
            isAmsPreview() -> true
            // 2. 大盘单流程
            isAmsQuantity() -> true
            else -> false
        }
    }

    /**
     * A lower weight is stronger against madWeight, which defaults to 100. No AMS result gives
     * 100, a preview 0, quantity 10, and otherwise 30 when the config asks for the AMS splash or
     * 40 when it does not. Example: a MAD ad of weight 35 loses to 30 but beats 40. The preview
     * and quantity checks send their own reports and cost calls each time they are consulted.
     */
    private fun getAmsWeight(): Int {
        return when {
            resultMap["ams"] == false -> 100
            // 1. 预览单强插
            isAmsPreview() -> 0
            // 2. 大盘单流程
            isAmsQuantity() -> 10
            // 3. 其他的有优势权重
            else -> {
                if (operationSplashConfig?.needShowAmsSplash == true) 30 else 40
            }
        }
    }

    /**
     * With needLocal true it returns the first ad whose isLocalAd is 1; with false it returns the
     * first whose isLocalAd is anything else, null included. A null or empty list gives null.
     */
    private fun getFirstLiveAdInfo(info: List<AdInfo>?, needLocal: Boolean): AdInfo? {
        return if (info == null || info.isEmpty()) null else info.firstOrNull { if (needLocal) it?.base?.isLocalAd == 1 else it?.base?.isLocalAd != 1 }
    }

    /**
     * Splits the live response into liveInfo, the first non-local ad, and liveDefault, the first
     * local ad, and reports both. It then downloads liveInfo's files only when liveInfo's
     * isLocalAd is exactly 0; with no liveInfo, or any other value, the callback is answered false
     * at once.
     */
    private fun handleLiveDspSplash(
        splashResult: MADBaseSplashAdapter.SplashResult,
        callback: ValueCallback<Boolean>
    ) {
        liveInfo = getFirstLiveAdInfo(splashResult.adList, false)
        liveDefault = getFirstLiveAdInfo(splashResult.adList, true)
        reportHasAd(splashResult)
        if (liveInfo?.base?.isLocalAd != 0) {
            // 本地广告或无广告时不下载
            callback.onReceiveValue(false)
        } else {
            val sourceStr = liveInfo?.base?.adSource?.toString()
            val weight = liveInfo?.base?.weight ?: 100
            reportAttaCompare("downStart", sourceStr, weight, liveInfo?.base?.cl)
            download(liveInfo, callback)
        }
    }

    /**
     * The MAD fetch chose a fake exposure, so AMS is fetched in its place. fetchAmsLiveAd sees the
     * pending fake exposure and marks live and mad false. The reports name whether the replaced
     * type was MAD_P0 or any other type.
     */
    private fun handleFakeExpo(bridgeContext: BridgeContext) {
        fetchAmsLiveAd()
        checkResultReady()
        if (bridgeContext.showType == SplashShowType.MAD_P0) {
            reportFetchAdReceive(
                "select_tme_p0"
            )
            attaSelectReport("P0UseAms")
        } else {
            reportFetchAdReceive(
                "select_tme_xtime"
            )
            attaSelectReport("XTimesUseAms")
        }
    }

    /**
     * Reads bid_ad_type and the first entry of aes_pkv_str from the AMS adapter's current order.
     * It returns (adType, pk_str, pv_str), with empty strings for missing fields, or null when
     * there is no order or no pass-through data.
     */
    private fun getAmsPkData(): Triple<String, String, String>? {
        return amsSplashAdapter?.splashOrder?.passThroughData?.let {
            val adType = it.optString("bid_ad_type")?:""
            val pkv = amsSplashAdapter?.splashOrder?.passThroughData?.optJSONArray("aes_pkv_str")
                ?.optJSONObject(0)
            val pk = pkv?.optString("pk_str")?:""
            val pv = pkv?.optString("pv_str")?:""
            Logger2.debug("OperationSplashAdapter", "getAmsPkData adType:$adType")
            Triple(adType, pk, pv)
        }
    }

    /**
     * Sends the host the event of type 8 with param NO_AD and the current fetch type, then a noAds
     * select report and a select_no_ad event. Last it runs reportFakeExpo, which counts a pending
     * fake exposure even though nothing is shown.
     */
    private fun handleNoAd() {
        // 上报请求无广告事件
        mAdListener?.onAdEvent(
            AdEvent(
                AdEvent.Builder(8)
                    .put("param", "NO_AD")
                    .put("fetch_type", mFetchType)
            )
        )
        attaSelectReport("noAds")
        MadReportManager.reportMadEvent(
            "select",
            tmePosId.toString(),
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            clickId = "select_no_ad",
            isOpenBtnClicked = params.getBoolean("hot_start"),
            fPos = params.getInt("member_level")
        )
        reportFakeExpo()
    }

    /**
     * Builds the live request's sub-action from the flags that checkRequestPb stored: onlineStart,
     * onlineStartPB, or onlineStartPBZip when gzip is also on.
     */
    private fun getRequestSubAction(): String {
        return if (params.getBoolean("requestAdByPb"))
            if (params.getBoolean("requestAdGzip")) "onlineStartPBZip" else "onlineStartPB"
        else "onlineStart"
    }

    /**
     * Returns 1 or 0 for splashFeatureSplash. When the host has no feature splash
     * (has_feature_splash not 1) the answer is 1. When it has one and the selection was not a
     * timeout, the caller's default comes back; only after a timeout does the configured list
     * decide.
     */
    private fun getFeatureSplashStatus(isTimeout: Boolean, disableFeatureSplash: Int): Int {
        return if (params.getInt("has_feature_splash") == 1) {
            if (!isTimeout) {
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus 屏蔽欢迎页: $disableFeatureSplash"
                )
                disableFeatureSplash
            } else {
                // A blank config is read as an empty array, which gives status 0 after a timeout.
                val featureSplashConf = if (operationSplashConfig?.featureSplashConf.isNullOrBlank()) "[]" else operationSplashConfig?.featureSplashConf
                val array = JSONArray(featureSplashConf)
                var appVersion = DeviceUtils.getAppVersionName()
                val curTimestamp = (AdTimeUtils.getCurrentTime() / 1000).toString()
                // 版本号只保留前三段
                if(appVersion.split(".").size > 3){
                    Logger2.info(
                        "OperationSplashAdapter",
                        "getFeatureSplashStatus origin appVersion:$appVersion"
                    )
                    // Keeps the text before the third dot, so a.b.c.d and a.b.c.d.e both become
                    // a.b.c; versions of three or fewer parts stay unchanged.
                    appVersion = appVersion.substring(0, appVersion.indexOf(".", appVersion.indexOf(".", appVersion.indexOf(".") + 1) + 1))
                }
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus appVersion:$appVersion, curTimestamp:$curTimestamp"
                )
                // 配置项格式为 "版本号|时间戳"，当前版本到达该时间后屏蔽欢迎页
                var featureSplashDisable = false
                // Each entry has the form "version|seconds". An entry whose version equals the
                // trimmed app version disables the feature splash once the current time divided by
                // 1000, compared as text, is at or above its second part. The first such match
                // ends the loop, and entries that do not split into exactly two parts are ignored.
                for (index in 0 until array.length()) {
                    val config = array.optString(index)
                    val timestamp = config.split("|")
                    if (timestamp.size == 2 && timestamp[0]==appVersion) {
                        if(curTimestamp >= timestamp[1]){
                            featureSplashDisable = true
                            break
                        }
                    }
                }
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus featureSplashDisable:${operationSplashConfig?.featureSplashConf}"
                )
                // Reports whether the configured list left the feature splash enabled or disabled.
                AttaSplashReporter.reportSelect(
                    if (!featureSplashDisable) "featureConfEnable" else "featureConfDisable",
                    posId = tmePosId.toString(),
                    uin = params.getString("uin", ""),
                    hotLaunch = params.getBoolean("hot_start")
                )
                val status = if (featureSplashDisable) 1 else 0
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus 屏蔽欢迎页: $status"
                )
                status
            }
        } else {
            Logger2.info(
                "OperationSplashAdapter",
                "KEY_HAS_FEATURE_SPLASH 为 0，屏蔽欢迎页 1"
            )
            1
        }
    }

    /**
     * A property view of getAttaExt, read by the expose reports. The JvmName keeps its getter from
     * clashing on the JVM with the function getAttaExt().
     */
    @get:JvmName("attaExtValue")
    private val attaExt: String
        get() = getAttaExt()

    /** The constructor's entry, as the pieces name it. */
    private val entry: AdNetworkEntry
        get() = adnEntry

    /**
     * The overload chosen by calls that name cl. It forwards cl as adId and leaves weight at -1,
     * so the report's code field becomes the show count.
     */
    private fun reportAttaCompare(subAction: String, adSource: String?, cl: String?) =
        reportAttaCompare(subAction, adSource, adId = cl)

    /**
     * Joins the client timeout option with the extraMap entry's text; when the map has no entry,
     * string concatenation appends the text "null".
     */
    private fun getAttaExt(): String {
        return params.getInt("key_client_splash_time_out_opt", 0).toString() +
            TmeAdsCore.extraMap["key_json_serialize_opt"]?.toString()
    }


    /**
     * 处理直投+实时+ams的情况
     */
    private fun handleSplashWeightSort(): SplashShowType {
        // First picks the MAD-side candidate: a local live ad, a downloaded live ad, the local
        // live default, or defaultInfo after the two listed fail codes. It stores that candidate
        // as the MAD adapter's show ad and weighs it against AMS by weight and price. Finally a
        // fake-exposure pick is swapped for AMS or NO_AD. The result may be LIVE, which
        // postSplashResult reports as MAD_OTHER.
        var splashShowType: SplashShowType
        val showAd: AdInfo?
        if (resultMap["live"] == true) {
            // A local live ad needs no file check and is used directly.
            if (liveInfo?.base?.isLocalAd == 1) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 使用新单比价")
                splashShowType = SplashShowType.LIVE
                showAd = liveInfo
            } else {
                // 实时素材或aes图是否已在本地
                val isDownloaded = liveInfo?.let {
                    // A non-local live ad counts as ready when either its resourceUrl or its
                    // encrypted image is already in the operation directory.
                    FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it.resourceUrl ?: "")) ||
                        FileUtils2.isFileExists(FileUtils2.getOperationFilePath(liveInfo?.ui?.aesImg ?: ""))
                } ?: false
                if (isDownloaded) {
                    Logger2.info("OperationSplashAdapter", "handleSplashWeightSort 有实时且下载完成")
                    splashShowType = SplashShowType.LIVE
                    showAd = liveInfo
                } else {
                    Logger2.info("OperationSplashAdapter", "handleSplashWeightSort 没有要新下载的素材")
                    // Not ready: the local entry of the same response is used if there is one,
                    // otherwise there is no MAD-side ad.
                    if (liveDefault?.base?.isLocalAd == 1) {
                        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 有实时本地" + liveDefault?.base?.cl)
                        splashShowType = SplashShowType.LIVE
                        showAd = liveDefault
                    } else {
                        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 没有实时本地 不用兜底")
                        splashShowType = SplashShowType.NO_AD
                        showAd = null
                    }
                }
            }
        } else {
            // Only these two fail codes, which the inline note ties to live selection giving no
            // reply or timing out, let defaultInfo stand in as MAD_OTHER. Any other code, null
            // included, leaves no MAD-side ad.
            if (liveFailCode == 4001108 || liveFailCode == 4001302) {
                // 实时选单无返回或超时，使用默认广告
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 实时选单无返回或超时 $liveFailCode")
                splashShowType = SplashShowType.MAD_OTHER
                showAd = defaultInfo
            } else {
                Logger2.info("OperationSplashAdapter", "非空包 不用兜底 $liveFailCode")
                splashShowType = SplashShowType.NO_AD
                showAd = null
            }
        }
        // Whatever was picked, null included, becomes the MAD adapter's show ad before the
        // comparison, so later reads of showAdInfo see it even when AMS wins.
        madSplashAdapter?.updateShowAdInfo(showAd)
        reportAttaCompare("sortAd", showAd?.base?.adSource?.toString(), showAd?.base?.weight ?: 100, showAd?.base?.cl)
        val adWeight = showAd?.base?.weight ?: 100
        val amsWeight = getAmsWeight()
        // The key for the MAD price is pk_str from the AMS order when present. Otherwise it is
        // Md5Utils2.encode of today's date formatted as "Mdd", or empty if that throws.
        var ecpmKey = getAmsPkData()?.second ?: ""
        val amsPriceText = getAmsPkData()?.third ?: ""
        // The AMS price is pv_str decrypted and parsed as a Long; missing or unreadable text gives
        // 0.
        val amsPriceValue = CryptoUtils.decrypt(amsPriceText).toLongOrNull() ?: 0L
        if (ecpmKey.isEmpty()) {
            ecpmKey = try {
                Md5Utils2.encode(SimpleDateFormat("Mdd", Locale.CHINA).format(Date()))
            } catch (e: Exception) {
                Logger2.debug("DecryptUtil", "getEcpmKey error:" + e.message)
                ""
            }
        }
        val showAdPrice = showAd?.getAdInfoPrice(ecpmKey) ?: 0L
        this.madWeight = adWeight
        this.amsWeight = amsWeight
        amsPrice = amsPriceValue
        madPrice = showAdPrice
        // Without an AMS result the MAD-side pick stands, or NO_AD if there is none. With AMS but
        // no MAD-side ad, AMS wins. Only when both exist does compareWeight run.
        if (resultMap["ams"] != true) {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS 无广告")
            showActionCause = "select_sort_no_ams"
            if (showAd == null) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS MAD 无广告")
                splashShowType = SplashShowType.NO_AD
            } else {
                reportAttaCompare("sortHigh", showAd.base?.adSource?.toString(), cl = showAd.base?.cl)
            }
        } else if (showAd == null) {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 中台闪屏为空， 使用ams闪屏")
            reportAttaCompare("sortHigh", "32", cl = amsSplashAdapter?.splashOrder?.cl)
            splashShowType = SplashShowType.AMS
        } else {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS 比权重")
            splashShowType = compareWeight(showAd, splashShowType, adWeight, amsWeight, showAdPrice, amsPriceValue)
        }
        // A MAD_OTHER or LIVE pick whose ad has fakeExpo 1 is not shown. Its type is stored in
        // fakeExpoType for reportFakeExpo, and the slot goes to AMS when AMS returned, otherwise
        // to NO_AD. Example: LIVE with fakeExpo 1 and an AMS result gives AMS, with fakeExpoType
        // (LIVE, true).
        if (splashShowType == SplashShowType.MAD_OTHER || splashShowType == SplashShowType.LIVE) {
            if (showAd?.base?.fakeExpo == 1) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 假曝光！$splashShowType")
                fakeExpoType = Pair(splashShowType, true)
                if (resultMap["ams"] == true) {
                    splashShowType = SplashShowType.AMS
                    reportAttaCompare("sortHighUseAms", "32", cl = amsSplashAdapter?.splashOrder?.cl)
                } else {
                    splashShowType = SplashShowType.NO_AD
                }
            }
        }
        // The select_ad event goes out for any final pick except NO_AD.
        if (splashShowType != SplashShowType.NO_AD) {
            MadReportManager.reportMadEvent(
                "select",
                tmePosId.toString(),
                params.getString("uin", ""),
                params.getString("qimei"),
                params.getString("qimei_version"),
                "select_ad",
                isOpenBtnClicked = params.getBoolean("hot_start")
            )
        }
        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 最终结果$splashShowType")
        return splashShowType
    }

    /**
     * aes图存在且原图不存在时，提交解密任务
     */
    private fun imgAesDecryptIntoImg(imgAesUrl: String, imgUrl: String): Boolean {
        // Posts an ImgAesDecryptTask that makes the plain image from its local encrypted copy, and
        // returns true, only when the encrypted file exists and the plain file does not. In every
        // other case nothing is posted and the result is false; an empty encrypted path counts as
        // absent.
        val imgAesPath = FileUtils2.getOperationFilePath(imgAesUrl)
        val imgPath = FileUtils2.getOperationFilePath(imgUrl)
        val aesFileExist = imgAesPath.isNotEmpty() && FileUtils2.isFileExists(imgAesPath)
        val imgFileExist = FileUtils2.isFileExists(imgPath)
        Logger2.info("OperationSplashAdapter", "imgAesDecryptIntoImg, imgAesFileExist:$aesFileExist,imgFileExist:$imgFileExist")
        if (aesFileExist && !imgFileExist) {
            ViewUtils.post(ImgAesDecryptTask(imgAesPath, imgPath, imgUrl))
            return true
        }
        return false
    }

    /**
     * ams是否预览单
     */
    private fun isAmsPreview(): Boolean {
        // Has side effects: each true answer sends the amsPreview report, a select_ams_preview
        // event and a (2,1) cost call, and getAmsWeight consults it during selection.
        val isAmsPreview = amsSplashAdapter?.splashOrder?.isRealPreViewOrder
        Logger2.debug("OperationSplashAdapter", "handleSplashResult 1、ams预览：$isAmsPreview ")
        if (isAmsPreview == true) {
            attaSelectReport("amsPreview")
            reportFetchAdReceive("select_ams_preview")
            amsReportCost(2, 1)
            return true
        }
        return false
    }

    /**
     * ams是否占量
     */
    private fun isAmsQuantity(): Boolean {
        // Treats bid_ad_type "2" or "3" as quantity. Each true answer sends amsHigh, a
        // select_ams_priority event and a (2,2) cost call every time it is evaluated.
        val amsModel = getAmsPkData()
        val typeAmsSeat = amsModel?.first
        val isAmsPokeQuantity = (typeAmsSeat == "2" || typeAmsSeat == "3")
        if (isAmsPokeQuantity) {
            Logger2.debug("OperationSplashAdapter", "handleSplashResult 2、ams保量：$isAmsPokeQuantity ")
            attaSelectReport("amsHigh")
            reportFetchAdReceive("select_ams_priority")
            amsReportCost(2, 2)
        }
        return isAmsPokeQuantity
    }

    /**
     * 按冷/热启动配置的缩减时间修改 ams fetchDelay
     */
    private fun kugouModifyTime() {
        // Shortens the delay given to the AMS adapter by a reduction for the start type, read from
        // the config store and 0 when missing or when there is no config.
        val isHotStart = params.getBoolean("hot_start")
        val reduce: Int = if (isHotStart) {
            operationSplashConfig?.let {
                it.configStore.getInt(
                    it.keyPrefix() + "hotStartAmsReducesTime",
                    0
                )
            } ?: 0
        } else {
            operationSplashConfig?.let {
                it.configStore.getInt(
                    it.keyPrefix() + "coldStartAmsReducesTime",
                    0
                )
            } ?: 0
        }
        // Example: mFetchDelay 3000 with a reduction of 500 gives 2500. A reduction of 3000 or
        // more leaves 0 or less, and the full 3000 is used instead.
        val factTime: Int = mFetchDelay - reduce

        if (factTime > 0) {
            amsSplashAdapter?.setFetchDelay(factTime)
        } else {
            amsSplashAdapter?.setFetchDelay(mFetchDelay)
        }
    }

    /**
     * 将时间段配置字符串解析为数组
     */
    private fun parseSplashPickTime(tag: String?): Array<Array<IntArray>>? {
        // Parses the JSON text into the three-level int array that calculateSplashPickTime
        // indexes; null input or a parse error gives null. The shape is not checked here, so a
        // short array only shows up as an index error in the caller, which catches it.
        tag ?: return null
        return try {
            val splashPickTimeTypeToken = object : TypeToken<Array<Array<IntArray?>?>?>() {}
            GsonUtils
                .fromJson<Array<Array<IntArray>>>(
                    tag,
                    splashPickTimeTypeToken.type
                )
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "parseSplashPickTime error", e)
            null
        }
    }

    /**
     * 直投回包
     */
    fun postResultLive(result: MADBaseSplashAdapter.SplashResult) {
        // Takes the live result and records under "live" whether it has a first ad. The fetch type
        // becomes 242 if the AMS path already set it, otherwise 243 for a realtime result and 241
        // for any other. The fail code is kept for handleSplashWeightSort.
        Logger2.debug("OperationSplashAdapter", "postResultLive ")
        val adData = result.infos?.getOrNull(0)
        resultMap["live"] = adData != null
        mFetchType =
            if (mFetchType == 242) mFetchType else if (result.isRealTime) 243 else 241
        liveFailCode = result.failCode
        // When the host has a feature splash and the result's disableFeatureSplash is 0, selection
        // is skipped and postSplashResult goes straight to the feature splash, treating fail code
        // 4001302 as a timeout.
        if (params.getInt("has_feature_splash") == 1 && result.featureCode == 0) {
            Logger2.warn("OperationSplashAdapter", "展示特性闪屏,不再进行其他选单")
            postSplashResult(result.failCode == 4001302, true)
        } else {
            // Otherwise the VL view is prepared for the candidate that selectLiveInfo picks,
            // before checkResultReady may trigger the selection.
            prepareVLView(selectLiveInfo())
            checkResultReady()
        }
    }








    /**
     * Prepares a VL render of adData with the position's vlCardId and stores the outcome in params
     * as key_render_by_vl. A zero position id, a null ad or a blank card id leaves success false.
     * The flag is written at the end of every normal return, so a failure also overwrites an
     * earlier true.
     */
    private fun prepareVLView(adData: AdInfo?) {
        var success = false
        var msg = ""
        val posId = tmePosId
        if (posId == 0L) {
            msg = "posId is 0"
            Logger2.error("OperationSplashAdapter", msg)
        } else {
            val operationSplashConfig = OperationSplashConfig(posId.toString())
            val vlCardId = operationSplashConfig.vlCardId
            Logger2.debug("OperationSplashAdapter", "vlCardId : $vlCardId")
            // When both checks fail, both are logged, and msg keeps the last one.
            if (adData == null || vlCardId.isBlank()) {
                if (adData == null) {
                    msg = "adInfo must not be null !!!"
                    Logger2.error("OperationSplashAdapter", msg)
                }
                if (vlCardId.isBlank()) {
                    msg = "vlCardId must not be blank !!!"
                    Logger2.error("OperationSplashAdapter", msg)
                }
            } else {
                val vlData: JSONObject = convertSplashAdBeanToVLData(adData, operationSplashConfig)
                // 创建vl渲染管理器
                vlRenderMgr = VLRenderManager()
                // The new render manager replaces any earlier one both here and in the MAD
                // adapter.
                madSplashAdapter?.setVlRenderMgr(vlRenderMgr)

                VLUtil.reportVLCache(posId.toString())

                // A non-blank debug branch name replaces vlCardId as the name passed to
                // prepareVLView.
                val debugVlBranch = params.getString("key_render_by_vl_debug", "")
                Logger2.debug("OperationSplashAdapter", "vl script branch name : $debugVlBranch")
                // 调试分支名不为空时，用它代替 vlCardId 渲染
                vlRenderMgr?.let { renderMgr ->
                    val context: Context = TmeAdsCore.context ?: try {
                        // The context comes from TmeAdsCore, else from SdkEnv.application, else
                        // from ActivityThread.currentApplication by reflection, which is then
                        // cached in SdkEnv. Any failure becomes an IllegalStateException that this
                        // method does not catch.
                        SdkEnv.application ?: run {
                            val currentApplicationMethod =
                                Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val application = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            (application as Application).also { SdkEnv.application = it }
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                    success = if (debugVlBranch.isBlank()) {
                        renderMgr.prepareVLView(
                            "",
                            vlCardId,
                            context,
                            vlData
                        )
                    } else {
                        renderMgr.prepareVLView(
                            "",
                            debugVlBranch,
                            context,
                            vlData
                        )
                    }
                }
                // Reports the VL setup cost as the elapsed realtime since fetchAdTimestampStart,
                // with result 1 or 0.
                PerformanceReporter.report {
                    PerformanceInfo("vl_init").setICostTime(
                        SystemClock.elapsedRealtime() - fetchAdTimestampStart
                    ).setResult(
                        if (success) 1 else 0
                    )
                }
                Logger2.debug("OperationSplashAdapter", "prepare VL Card success : $success")
            }
        }
        params.putBoolean("key_render_by_vl", success)
    }


    // 命中哪种类型的开屏
    private fun postSplashResult(isTimeout: Boolean, isSkipSelect: Boolean = false): SplashShowType {
        // Cancels the pending timeout and sets isSelect before anything else, so no timeout runs
        // after a selection has started. The return value is the type as reported to the host,
        // with LIVE mapped to MAD_OTHER.
        ExecutorUtils.removeTask(timeoutRunnable)
        isSelect.set(true)
        // The feature-splash path skips selection. It sends the event of type 6 with the current
        // splashShowType name and a status computed with default 0, then returns FEATURE_SPLASH.
        if (isSkipSelect) {
            val isFeatureSplash = getFeatureSplashStatus(isTimeout, 0)
            mAdListener?.let { adListener ->
                val event = AdEvent(
                    AdEvent.Builder(6)
                        .put("splash_type", splashShowType.name)
                        .put("fetch_type", mFetchType)
                        .put("splashCustomParam", madSplashAdapter?.showAdInfo?.customParam ?: "{}")
                        .put("splashFeatureSplash", isFeatureSplash)
                )
                adListener.onAdEvent(event)
            }
            return SplashShowType.FEATURE_SPLASH
        }
        if (TmeAdsCore.isTestEnvironment()) {
            resultMap.forEach {
                Logger2.debug("OperationSplashAdapter", "result map key：${it.key} value ： ${it.value}")
            }
        }

        val hasAmsResult = resultMap["ams"] ?: false
        val hasLiveResult = resultMap["live"] ?: false
        val hasMadResult = resultMap["mad"] ?: false
        // With all three results false or absent there is nothing to rank, so the no-ad path runs
        // without handleSplashWeightSort.
        if (!hasAmsResult && !hasLiveResult && !hasMadResult) {
            handleNoAd()
            return SplashShowType.NO_AD
        }
        val splashShowType = handleSplashWeightSort()
        // The base keeps the raw pick, possibly LIVE, which the event's splash_type reports, while
        // param and the return value use reportParam.
        this.splashShowType = splashShowType
        if (splashShowType == SplashShowType.NO_AD) {
            handleNoAd()
            return splashShowType
        }
        val reportParam = if (splashShowType == SplashShowType.LIVE) {
            SplashShowType.MAD_OTHER
        } else {
            splashShowType
        }
        // An AMS win always gets the fixed label text; other picks take the MAD adapter's logo
        // text, sent as empty when null.
        val logoText = if (reportParam != SplashShowType.AMS) {
            madSplashAdapter?.adLogoText
        } else {
            "广告"
        }
        // AMS is reported with source 32; MAD-side picks use the show ad's adSource, or 0 when
        // missing.
        val adSource: Long = if (reportParam == SplashShowType.AMS) {
            32L
        } else {
            madSplashAdapter?.showAdInfo?.base?.adSource ?: 0L
        }
        val splashBirthDayInfo = createSplashAdBirthDayAsset(adSource)
        // Price and weight are the values handleSplashWeightSort saved for the winning side; the
        // event sends null as 0 and 100.
        val splashPrice = if (reportParam == SplashShowType.AMS) amsPrice else madPrice
        val splashWeight = if (reportParam == SplashShowType.AMS) amsWeight else madWeight
        // AMS 命中时回调缓存的 splashOrder
        if (cacheSplashOrder != null && reportParam == SplashShowType.AMS) {
            Logger2.debug("OperationSplashAdapter", "postSplashResult 回调splashOrder")
            // When AMS wins with a cached order, FrequencyManager.enabled is first cleared and
            // then set from need_reward, false when missing or unreadable, and the order goes to
            // the host in the event of type 10.
            val splashOrder = cacheSplashOrder
            if (splashOrder != null) {
                // 重置激励状态
                FrequencyManager.enabled = false
                val bool = splashOrder.passThroughData?.let {
                    try {
                        it.optBoolean("need_reward", false)
                    } catch (e: JSONException) {
                        Logger2.info("SplashRewardManager", "passThroughData:${splashOrder.passThroughData} error:${e.message}")
                        false
                    }
                } ?: false

                // 设置激励
                FrequencyManager.enabled = bool
                Logger2.info("SplashRewardManager", "needReward: ${FrequencyManager.enabled}")
                mAdListener?.let { adListener ->
                    val adEvent = AdEvent(
                        AdEvent.Builder(10)
                            .put("splashOrder", splashOrder)
                    )
                    adListener.onAdEvent(adEvent)
                }
            }
        }

        // Sets up the show ad's img field and any decryption before the host is told which ad won.
        setShowAdInfoImgField()
        // isShowLongTime starts as the real timeout flag and feeds only getFeatureSplashStatus.
        var isShowLongTime = timeout(isTimeout)
        if (SdkEnv.isTestMode()) {
            // 测试模式下，缓存目录中存在标记文件时按超时处理
            val context: Context = TmeAdsCore.context ?: try {
                SdkEnv.application ?: run {
                    val currentApplicationMethod =
                        Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    (application as Application).also { SdkEnv.application = it }
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            val filePath =
                "${context.externalCacheDir?.absolutePath}/ZmVhdHVyZVNwbGFzaFRlc3QudG1w"
            Logger2.debug("OperationSplashAdapter", filePath)
            if (FileUtils2.isFileExists(filePath)) {
                isShowLongTime = true
            }
        }

        // Here the default is 1, so without a timeout the status sent is 1, while the skip path
        // above uses 0.
        val isFeatureSplash = getFeatureSplashStatus(isShowLongTime, 1)
        mAdListener?.let { adListener ->
            val adEvent = AdEvent(
                AdEvent.Builder(6)
                    .put("splash_type", this.splashShowType.name)
                    .put("fetch_type", mFetchType)
                    .put("param", reportParam.name)
                    .put("adLogoText", logoText ?: "")
                    .put("adSource", adSource)
                    .put("splashCustomParam", madSplashAdapter?.showAdInfo?.customParam ?: "{}")
                    .put("splashBirthDayInfo", splashBirthDayInfo ?: TMEOperSplashAdBirthDayAsset())
                    .put("splashWeight", splashWeight ?: 100)
                    .put("splashEcpm", splashPrice ?: 0L)
                    .put("splashFeatureSplash", isFeatureSplash)
            )

            adListener.onAdEvent(adEvent)
        }
        return reportParam
    }

    private fun timeout(isTimeout: Boolean): Boolean = isTimeout

    /**
     * 记录 MAD_P0 和 MAD_OTHER 开屏的展示次数
     */
    private fun recordShowTimes(splashShowType: SplashShowType) {
        // Records a shown splash by priority for MAD_P0 and MAD_OTHER only; every other type, LIVE
        // included, records nothing. operationSplashRecord is asserted non-null here.
        when (splashShowType) {
            SplashShowType.MAD_P0 -> {
                operationSplashRecord!!.record(PriorityType.PO)
            }
            SplashShowType.MAD_OTHER -> {
                operationSplashRecord!!.record(PriorityType.OTHER)
            }
            else -> {}
        }
    }


    /**
     * Destroys splashImpl 30 minutes after an AMS proxy show. It is kept so that the next show can
     * cancel the earlier schedule and onADShow can cancel it when it ends the ad early.
     */
    private var splashShowClearRunnable: Runnable? = null

    /**
     * Cleared when showAD displays a MAD ad, and set when it cannot and clears resources instead.
     */
    private var destoryAMSAd = false





    /**
     * The listener passed to splashImpl.fetchAndShowIn on the proxy AMS path. It reports a loose
     * exposure on load and a strict one on show, and ends the display through countDown. Its
     * reports read cacheSplashOrder, which onAdFilled sets before the fetch and onADLoaded
     * replaces.
     */
    private val amsListener = object : SplashImpl.SplashListener {
        override fun onLoadAd() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onLoadAd ")
            reportAMSExpose(false, cacheSplashOrder)
        }

        override fun onCacheAd() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onCacheAd ")
        }

        override fun onADShow() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADShow ")
            // The show count rises before the rate check, so it also counts shows that are cut off
            // at once.
            operationSplashRecord.mShowTimes++
            reportAMSExpose(true, cacheSplashOrder)

            // In the background, or when checkRateShowAd draws true, the views are removed,
            // splashImpl is destroyed, its cleanup is cancelled and countDown(true) ends the show.
            // Otherwise the show goes on: a pending fake exposure is recorded, the host hears
            // AD_PRESENT and countDown(false) starts.
            Logger2.debug("OperationSplashAdapter", "showAd normal splash ${Core.adProxy.getBackgroundState()}")
            // 背景化拦截 onADShow 回调 & 按比例下发广告，直接结束广告显示
            if (Core.adProxy.getBackgroundState() || checkRateShowAd()) {
                adContainer.removeAllViews()
                splashImpl?.destroy()
                splashShowClearRunnable?.let {
                    DeviceUtils.getMainHandler().removeCallbacks(it)
                }

                countDown(true)
            } else {
                Logger2.debug("OperationSplashAdapter", "onADShow")
                reportFakeExpo()
                mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_PRESENT))
                countDown(false)
            }
        }

        override fun onADExposure() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADExposure ")
        }

        override fun onADTick(time: Long) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADTick ")
        }

        override fun onLandingPageCanceled() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onLandingPageCanceled ")
        }

        override fun onADLoaded(expireTime: Long, splashOrder: SplashOrder?) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADLoaded")
            // The loaded order is cached before the reports and the bottom view are built; the
            // view's click handler reports through reportAmsClick.
            cacheSplashOrder = splashOrder
            reportFetchAdReceive("select_succ", true, liveInfo)
            operationSplashRecord.updateShowType(SplashShowType.AD_SHOW)
            reportAMSShowAd()
            bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                reportAmsClick(actionCause = actionCause)
            }

            val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
            Logger2.info("ChangeSkip", "add ams skip view  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")


            // The bottom bar is added at full width and SCREEN_SMALL_HEIGHT dp tall, then the ad
            // is shown into the same container.
            adContainer.addView(bottomView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
            )
            // 获取 ams广告并进行展示
            splashImpl?.showAD(adContainer)

            // 开始展示
            countDown(false)
        }

        // Stores the degrade error in pollActionInfo, reports the fetch failure with liveInfo,
        // tells the host the load was empty and marks the record NO_AD.
        override fun onNoAD(dg: SplashAdDegrade) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onNoAD")
            pollActionInfo.errCode = dg.errorCode
            pollActionInfo.errMsg = dg.errorMsg
            reportFetchAdFail(true, liveInfo)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_LOAD_EMPTY, Error(
                adContainer.width,
                adContainer.height,
                "AMS广告拉取为空",
                cause = NoFillException(dg.errorCode, dg.errorMsg))
            ))

            // 如果algo拉取成功的话，会进行广告展示，所以这里用于控制广告的展示逻辑
            operationSplashRecord.updateShowType(SplashShowType.NO_AD)
        }
    }
    /**
     * Handles proxy results. onAdFilled chooses the path: non-AMS providers go through showAD,
     * while AMS providers build a splashImpl from the pass-through data and fetch with
     * amsListener. onAdShow adds the bottom bar or the ad view and, for AMS providers, shows
     * splashImpl in the container.
     */
    private val operationAdproxyListener = object : AdProxyInfoListener {
        override fun onAdShow(info: AdInfo, ext: String) {
            Logger2.debug("OperationSplashAdapter", "showAD addEnergyAdView")
            // The provider sorts the info: null or "oper" becomes liveInfo, "default_ad" becomes
            // liveDefault, and any other provider changes neither.
            when (info.microPkg?.provider) {
                null, "oper" -> {
                    liveInfo = info
                }
                "default_ad" -> {
                    liveDefault = info
                }
                else -> {}
            }
            val amsOrderInfo = cacheSplashOrder
            Logger2.info("OperationSplashAdapter", "Adproxy onAdShow $amsOrderInfo")
            if (null == info.microPkg || ORIGIN_AMS != info.microPkg?.provider) {//非AMS广告直接进行展示
                bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                    doMadCustomAction("click", actionCause = actionCause ?: "click")
                }

                if (DeviceUtils.getScreenHeight(activity) > 0) {
                    val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
                    Logger2.info("ChangeSkip", "showAD addEnergyAdView  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")
                    val adView = madSplashAdapter?.getDisplayView()
                    Logger2.info("ChangeSkip", "adView height= ${adView?.height} screen height = ${DeviceUtils.getScreenHeight(activity)}")
                    // The ad view alone is added only when its top plus 15% of the screen height
                    // exceeds the screen; otherwise only the bottom bar is added. Example: a 2000
                    // px screen gives 300, so a top of 1800 adds the ad view and a top of 1500
                    // adds the bar.
                    if (adView != null && (adView.top + ctrlHeight) > DeviceUtils.getScreenHeight(activity)) {
                        adContainer.addView(adView)
                    } else {
                        adContainer.addView(bottomView, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                        )
                    }
                }

            } else {//加入AMS开屏、已加载开屏数据,不需要走mad逻辑，直接调用ams逻辑即可
                // The AMS order comes from the first packaged ad in the pass-through data.
                cacheSplashOrder = info.microPkg?.passThroughData?.optPkgAd()?.get(0)?.splashOrder

                bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                    reportAmsClick(actionCause = actionCause)
                }
                adContainer.addView(bottomView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                )
                splashImpl?.showAD(adContainer)
            }

            // Both branches mark the record AD_SHOW, tell the host the ad is present and start the
            // countdown.
            operationSplashRecord.updateShowType(SplashShowType.AD_SHOW)

            mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_PRESENT))
            countDown(false)

        }


        override fun onAdFilled(errCode: Int, errMsg: String, info: AdInfo) {
            Logger2.info("OperationSplashAdapter", "onAdFilled $errCode $errMsg $info ${info.microPkg}")
            pollActionInfo.errCode = errCode
            pollActionInfo.errMsg = errMsg
            when (info.microPkg?.provider) {
                null, "oper" -> {
                    liveInfo = info
                }
                "default_ad" -> {
                    liveDefault = info
                }
                else -> {}
            }
            // Non-AMS path: maxWaitTime is taken from autoSkipInterval, onAdLoaded runs, and a
            // video provider turns VL rendering on. An expired ad is reported as a bidding loss
            // and as a load failure and is not shown.
            if (null == info.microPkg || ORIGIN_AMS != info.microPkg?.provider) {
                operationSplashRecord.maxWaitTime = info.base?.autoSkipInterval ?: 0
                onAdLoaded()
                if (ORIGIN_VIDEO == info.microPkg?.provider) {
                    params.putBoolean("key_render_by_vl", true)
                }
                if (isExpired?.invoke() == true) {
                    Logger2.info("OperationSplashAdapter", "onAdFilled splash is Expired do report  ${info.microPkg?.property?.sspBidRatioChd}")
                    reportNotifyBiddingLoss(info, AdErrCode.AD_ERROR_CODE_CONTENT_TIME_OUT, AdErrCode.AD_ERROR_MSG_CONTENT_TIME_OUT)

                    pollActionInfo.errCode = AdErrCode.AD_ERROR_CODE_CONTENT_TIME_OUT
                    pollActionInfo.errMsg = AdErrCode.AD_ERROR_MSG_CONTENT_TIME_OUT
                    val extMap = HashMap<String, Any?>()
                    // Maps the MAD adapter's fill type to tme_pub_source: CONTENT and VIDEO give
                    // realAdContent, AMS gives amsAdContent, DEFAULT gives defaultAdContent, and
                    // anything else an empty string.
                    val fillType = when(madSplashAdapter?.operFillType) {
                        OperFillType.CONTENT -> "realAdContent"
                        OperFillType.AMS -> "amsAdContent"
                        OperFillType.DEFAULT -> "defaultAdContent"
                        OperFillType.VIDEO -> "realAdContent"
                        else -> ""
                    }
                    extMap["tme_pub_source"] = fillType
                    pollActionInfo.extData = extMap
                    reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
                    mAdListener?.onAdEvent(
                        AdEvent(AdEvent.Event.AD_LOAD_FAIL, Error(
                            adContainer.width,
                            adContainer.height,
                            (pollActionInfo.errMsg).toString(),
                            cause = NoFillException(
                                pollActionInfo.errCode ?: -1,
                                (pollActionInfo.errMsg).toString()
                            )
                        )
                        ))

                    return
                }
                //非AMS广告直接进行展示
                showAD()
                reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
                return
            }

            // Registers an AmsProxy under the AMS platform name before the splash is built from
            // the pass-through data.
            EnergyMultiChoiceManager.registerSSPProxy(Constant.PLATFORM_NAME_AMS, AmsProxy(pluginInstallRet))
            info.microPkg?.passThroughData?.let {
                cacheSplashOrder = it.optPkgAd()?.get(0)?.splashOrder
                splashImpl = SplashOemFactory.getInstance().newSplash(Core.context, "", it)
            }

            // When newSplash yields no splashImpl, countDown ends the show with the pass-through
            // error and the host gets a load failure.
            if (splashImpl == null) {

                val info = ActionInfo()
                info.errCode = AdErrCode.AD_ERROR_CODE_AMS_PASS_THROUGH_DATA_IS_ERROR
                info.errMsg = AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR

                countDown(false, info)
                mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_LOAD_FAIL, Error(
                    adContainer.width,
                    adContainer.height,
                    AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR,
                    cause = NoFillException(
                        AdErrCode.AD_ERROR_CODE_AMS_PASS_THROUGH_DATA_IS_ERROR,
                        AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR
                    )
                )
                ))
                return
            }

            // maxWaitTime takes the pass-through auto-skip duration, 0 when missing, and the
            // vendor ids are set before fetching with amsListener.
            operationSplashRecord.maxWaitTime = info.base?.microPkg?.property?.maturity?.autoSkipDuration?.toInt() ?: 0
            splashImpl?.setVendorGdtAppId(info.base?.microPkg?.system?.youlianghuiAppId)
            splashImpl?.setVendorGdtPosId(info?.base?.microPkg?.system?.youlianghuiPosId)

            splashImpl?.fetchAndShowIn(activity, adContainer, amsListener, Constant.TME_SDK_AD_PROXY)

            // 放在开屏展示后, 距离广告创建的时间比较远, 创建播放清理定时任务
            if (splashShowClearRunnable == null) {
                // The cleanup runnable is created once and reused. Each new AMS show removes its
                // pending run and posts it again for 30 * 60 * 1000 = 1,800,000 ms.
                splashShowClearRunnable = object : Runnable {
                    override fun run() {
                        splashImpl?.destroy()
                    }
                }
            } else {
                DeviceUtils.getMainHandler().removeCallbacks(splashShowClearRunnable!!)
            }
            DeviceUtils.getMainHandler().postDelayed(splashShowClearRunnable!!, 30 * 60 * 1000L)

            reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
        }
    }

    /**
     * Shows a non-AMS proxy ad. In the background it clears resources. When the record forbids a
     * show, or there is no MAD adapter, it sets destoryAMSAd and clears resources. Otherwise it
     * counts the show, chooses the layout, records a pending fake exposure and lets the MAD
     * adapter show into adContainer. countDown(false) runs on every path.
     */
    private fun showAD() {
        if (Core.adProxy.getBackgroundState()) {
            Logger2.info("OperationSplashAdapter", "showAd adproxy splash is in bg state do destory and return")
            clearRes()
            countDown(false)
            return
        }
        //用于自渲染和AMS广告素材展示
        Logger2.info("OperationSplashAdapter", "showAD operationSplashRecord canShowSplash = ${operationSplashRecord.canShowSplash} madSplashAdapter = $madSplashAdapter")
        if (operationSplashRecord.canShowSplash && madSplashAdapter != null) {
            operationSplashRecord.mShowTimes++
            madSplashAdapter?.need2CacheImg = false
            destoryAMSAd = false // 广告展示时，将ams destory标记置为false

            bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                doMadCustomAction("click", actionCause = actionCause ?: "click")
            }

            if (DeviceUtils.getScreenHeight(activity) > 0) {
                val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
                Logger2.info("ChangeSkip", "showAD  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")
                madSplashAdapter?.getDisplayView()?.let {
                    // Here the view's height is tested, not its top. On a 2000 px screen, a height
                    // of 1800 plus 300 exceeds the screen and the view is added alone; a height of
                    // 1600 gives 1900, so only the bottom bar is added.
                    if ((it.height + ctrlHeight) > DeviceUtils.getScreenHeight(activity)) {
                        adContainer.addView(it)
                    } else {
                        adContainer.addView(bottomView, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                        )
                    }
                }

            }

            //曝光 正常展示
            reportFakeExpo()
            madSplashAdapter?.setAdContainer(adContainer)
            madSplashAdapter?.showAD()
        } else {
            destoryAMSAd = true
            Logger2.info("OperationSplashAdapter", "showAD destoryAMSAd to true")
            clearRes()
        }
        countDown(false)
    }

    /**
     * Draws whether to cut an AMS show short. The defaults 50 and 100 are replaced by pk_loss and
     * pk_max when they parse. With a cached order the threshold is pk_loss, otherwise pk_max minus
     * pk_loss. Example: 50 of 100 with an order returns true for draws 0 to 50 of 0 to 99, that is
     * 51 times in 100.
     */
    private fun checkRateShowAd(): Boolean {
        val amsPkData = getAmsRdPkData()
        var contentRate = 50
        var sdtCount = 0
        var randomLimit = 100
        if (amsPkData != null) {
            contentRate = amsPkData.second?.toIntOrNull() ?: contentRate
            sdtCount = amsPkData.first?.toIntOrNull() ?: sdtCount
            randomLimit = amsPkData.third?.toIntOrNull() ?: randomLimit
        }

        val insetRate = if (cacheSplashOrder == null) {
            randomLimit - contentRate
        } else {
            contentRate
        }

        return Random().nextInt(randomLimit) <= insetRate
    }

    /**
     * Splits rd_str on ";" and asks the MAD adapter for its pk JSON, returning (pk_sdk, pk_loss,
     * pk_max). A blank or missing rd_str gives a triple of nulls, not null; null comes back only
     * when an exception is caught.
     */
    private fun getAmsRdPkData(): Triple<String?, String?, String?>? {
        return try {
            val rdStr = cacheSplashOrder?.passThroughData?.optString("rd_str")
            val json = (rdStr ?: "").run { if (this.isBlank()) null else madSplashAdapter!!.getContendDataForPk(this.split(";")) }
            return Triple(json?.optString("pk_sdk"), json?.optString("pk_loss"), json?.optString("pk_max"))
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "pk data error", e)
            null
        }
    }

    /**
     * Gathers the exposure fields from the order and then sends a MAD expose event and an expo or
     * wideExpo report through ViewUtils.runTask. The cause is the rd_ver text. When is_ve_user is
     * true, the cl in adJson replaces the order's cl, and rd_coin and rd_str are added.
     */
    private fun reportAMSExpose(isStrict: Boolean, splashOrder: SplashOrder?) {
        var adId = splashOrder?.cl
        var traceid = ""
        var reqCoin: String? = ""
        var rd_str: String? = ""
        val isVeUser = params.getBoolean("is_ve_user", false)
        val cause: String? = rdVerFromAmsPassThrough()

        Logger2.info("OperationSplashAdapter", "reportAMSExpose isStrict:$isStrict, isVeUser = $isVeUser")

        // A missing or unparsable adJson throws at the first JSONObject. The catch logs it, and
        // the reports still go out with traceid empty and whatever fields were gathered before.
        try {
            val adJson = splashOrder?.adJson ?: ""

            JSONObject(adJson).optString("traceid").let {
                traceid = it
            }

            if (isVeUser) {
                JSONObject(adJson).optString("cl")?.let {
                    adId = it
                }
                reqCoin = splashOrder?.passThroughData?.optString("rd_coin")
                rd_str = splashOrder?.passThroughData?.optString("rd_str")

                Logger2.debug("OperationSplashAdapter", "coin = $reqCoin, adId = $adId")
            }

        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "reportAMSExpose", e)
        }

        // isStrict selects STRICT with expo, otherwise LOOSE with wideExpo. Both reports carry
        // recordTime as the sequence, source 32 and the show count.
        ViewUtils.runTask {

            val type = if (isStrict) ExposeType.STRICT else ExposeType.LOOSE
            MadReportManager.reportMadEvent("expose", amsPosId, params.getString("uin", ""),
                params.getString("qimei"), params.getString("qimei_version"), cause, type, params.getBoolean("hot_start"),
                null, null, CryptoUtils.encode(getAmsRdPkData()?.third ?: ""), covertReportAmsAdType(getAmsRdPkData()?.first?.toIntOrNull()),
                null, params.getInt("member_level"), reqCoin, traceid, rd_str, adId, null)

            AdEventReporter.instance.report(
                if (isStrict) ActionReport(action = "expo").apply {
                    this.reqSeq = recordTime.toString()
                    this.uin = params.getString("uin", "")
                    this.adSource = 32L.toString()
                    this.posId = tmePosId.toString()
                    this.ext = attaExt
                    this.adId = adId
                    this.memberLevel = params.getInt("member_level").toLong()
                    this.times = operationSplashRecord.getShowCount().toLong()
                    this.hotLaunch = params.getBoolean("hot_start", false)
                }
                else ActionReport(action = "wideExpo").apply {
                    this.reqSeq = recordTime.toString()
                    this.uin = params.getString("uin", "")
                    this.adSource = 32L.toString()
                    this.posId = tmePosId.toString()
                    this.adId = adId
                    this.ext = attaExt
                    this.memberLevel = params.getInt("member_level").toLong()
                    this.times = operationSplashRecord.getShowCount().toLong()
                    this.hotLaunch = params.getBoolean("hot_start", false)
                }
            )
        }
    }

    /**
     * Reports an AMS show: the MAD show event, a pending fake exposure, then a show report with
     * source 32 and the render flag read from key_render_by_vl.
     */
    private fun reportAMSShowAd() {
        Logger2.debug("OperationSplashAdapter", "reportAMSShowAd ")
        MadReportManager.reportMadEvent("show", amsPosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), null, null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)

        reportFakeExpo()
        AttaSplashReporter.reportShowWithDefaults(recordTime.toString(), params.getString("uin", ""),
            32L.toString(), tmePosId.toString(), null, null,
            params.getBoolean("hot_start"), params.getInt("key_client_splash_time_out_opt", 0).toString(),
            if (params.getBoolean("key_render_by_vl")) 1 else 0, params.getInt("member_level"),
            operationSplashRecord.getShowCount()
        )
    }

    /**
     * Reports a skip as nfb, with the nfb_skip cause and source 32.
     */
    private fun reportAMSSkip() {
        Logger2.debug("OperationSplashAdapter", "reportAMSSkip")
        MadReportManager.reportMadEvent("nfb", amsPosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "nfb_skip", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)

        AdEventReporter.instance.report(ActionReport(action = "nfb").apply {
            this.reqSeq = recordTime.toString()
            this.uin = params.getString("uin", "")
            this.adId = null
            this.adSource = 32L.toString()
            this.posId = tmePosId.toString()
        })
    }

    /**
     * The MAD click event, and retCallback with it, reach reportMadEvent only when adJson parses,
     * since JSONObject throws before the call otherwise. The click ActionReport below is sent
     * either way. onADClicked's event of type 12 depends on that callback.
     */
    private fun reportAmsClick(actionCause: String? = null, retCallback: ValueCallback<Boolean>? = null) {

        try {
            val adJson = cacheSplashOrder?.adJson ?: ""
            var traceid = ""

            JSONObject(adJson).optString("traceid").let {
                traceid = it
            }
            Logger2.debug("OperationSplashAdapter", "reportAmsClick")

            MadReportManager.reportMadEvent("click", amsPosId, params.getString("uin", ""),
                params.getString("qimei"), params.getString("qimei_version"), actionCause, null, params.getBoolean("hot_start"),
                null, null, CryptoUtils.encode(getAmsRdPkData()?.third ?: ""), covertReportAmsAdType(getAmsRdPkData()?.first?.toIntOrNull()),
                null, params.getInt("member_level"), null, traceid, null, cacheSplashOrder?.cl, retCallback)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "reportAmsClick", e)
        }

        AdEventReporter.instance.report(ActionReport(action = "click").apply {
            this.reqSeq = recordTime.toString()
            this.uin = params.getString("uin", "")
            this.adSource = 32L.toString()
            this.posId = tmePosId.toString()
            this.hotLaunch = params.getBoolean("hot_start")
            this.memberLevel = params.getInt("member_level").toLong()
            this.times = operationSplashRecord.getShowCount().toLong()
            this.adId = cacheSplashOrder?.cl
        })
    }

    /**
     * Returns the text of the rd_ver value. A missing key or a missing order becomes the text
     * "null", so null is returned only after an exception.
     */
    private fun rdVerFromAmsPassThrough():String? {
        try {
            val rdData = cacheSplashOrder?.passThroughData?.opt("rd_ver")
            return rdData.toString()
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "actionCauseFromAmsPassThrough", e)
            return null
        }
    }

    /**
     * Sends a compare-stage select report with recordTime as both start and sequence. A weight of
     * -1 puts the show count in the code field, otherwise the weight text goes there, so callers
     * that pass no weight report the show count.
     */
    private fun reportAttaCompare(
        subAction: String,
        adSource: String?,
        weight: Int = -1, adId: String? = null, reqProtocol: Long? = 0) {
        Logger2.debug("OperationSplashAdapter", "reportAttaCompare adId"
                + adId + " $subAction $adSource  $weight")
        AttaSplashReporter.reportSelect(subAction,
            null,
            recordTime,
            params.getString("uin", ""),
            params.getString("login_type", ""),
            params.getBoolean("hot_start", false), tmePosId.toString(),
            if (weight == -1) operationSplashRecord.getShowCount().toString() else weight.toString(),
            recordTime.toString(), adId,
            adSource, null, reqProtocol, params.getInt("member_level"), operationSplashRecord.getShowCount()
        )
    }

    /**
     * Acts only while fakeExpoType.second is true. It records the show under the stored type,
     * updates the MAD adapter's counts and reports a FAKE_EXPO show for showAdInfo when present.
     * It is called from handleNoAd, the AMS show paths and showAD, and it does not clear the flag
     * itself; reset does.
     */
    private fun reportFakeExpo() {
        if (fakeExpoType?.second == true) {
            Logger2.debug("OperationSplashAdapter", "reportFakeExpo 假曝光更新展示次数 ${fakeExpoType?.first}")
            recordShowTimes(fakeExpoType?.first ?: SplashShowType.NO_AD)
            madSplashAdapter?.updateShowTimes()
            val adInfo = madSplashAdapter?.showAdInfo ?: return
            MadReportManager.reportCustomAction(adInfo, "show", null, null, null, null,
                null, ExposeInfo(ExposeType.FAKE_EXPO, 0, 100), null, null,
                null, null, null, null, null)
        }
    }


    private var madBottomView: SplashMadBottomView? = null

    /**
     * Sends the select_start event; fetchAdOnly runs it through ViewUtils.runTask.
     */
    private fun reportFetchAd() {
        MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "select_start", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
        Logger2.debug("OperationSplashAdapter", "reportFetchAd")
    }

    /**
     * With fullReport and an ad, reports a custom select action for that ad; otherwise it sends a
     * plain select event with actionCause.
     */
    private fun reportFetchAdReceive(actionCause: String?, fullReport: Boolean = false, adInfo: AdInfo? = null) {
        Logger2.debug("OperationSplashAdapter", "reportFetchAdReceive $actionCause")

        if (fullReport && adInfo != null)
            MadReportManager.reportCustomAction(adInfo, "select", actionCause, null, null, params.getBoolean("hot_start"),
            null, null, null, null, null, null, null, null, null)
        else
            MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), actionCause, null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
    }

    /**
     * Sends select_time_out and the timeOut select report; only timeoutRunnable calls it, after
     * the selection there found no ad.
     */
    private fun reportFetchAdTimeout() {
        MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "select_time_out", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
        Logger2.debug("OperationSplashAdapter", "reportFetchAdTimeout")
        attaSelectReport("timeOut")
    }

    /**
     * Reports the new live ad and the local live ad separately. The sub-action gains PB and then
     * Zip from the stored request flags, as in onlineNewAdPBZip, and each report carries the
     * response's reqProtocol.
     */
    private fun reportHasAd(splashResult: MADBaseSplashAdapter.SplashResult) {
        val isPb = params.getBoolean("requestAdByPb")
        val isPbZip = params.getBoolean("requestAdGzip")

        liveInfo?.let {
            var subAction = "onlineNewAd"
            if (isPb) {
                subAction = "onlineNewAdPB"
                if (isPbZip) {
                    subAction += "Zip"
                }
            }
            reportAttaCompare(subAction, it.base?.adSource?.toString(), it.base?.weight ?: 100, it.base?.cl, splashResult.reqProtocol)
        }
        liveDefault?.let {
            var subAction = "onlineHasAd"
            if (isPb) {
                subAction = "onlineHasAdPB"
                if (isPbZip) {
                    subAction += "Zip"
                }
            }
            reportAttaCompare(subAction,
                it.base?.adSource?.toString(), it.base?.weight ?: 100, it.base?.cl, splashResult.reqProtocol)
        }
    }











    /**
     * Reports a MAD-side show with the show ad's source, 8 when missing, the VL flag and the
     * record's request count for the day.
     */
    private fun reportTMEShowAd() {
        AttaSplashReporter.reportShowWithDefaults(
            recordTime.toString(),
            params.getString("uin", ""),
            madSplashAdapter?.showAdInfo?.base?.adSource?.toString() ?: 8L.toString(),
            tmePosId.toString(),
            hotStart = params.getBoolean("hot_start"),
            optDiff = params.getInt("key_client_splash_time_out_opt", 0).toString(),
            renderByVL = if (params.getBoolean("key_render_by_vl")) 1 else 0,
            memberLevel = params.getInt("member_level"),
            xTimesReqInDay = operationSplashRecord.getReqTimesInDay()

        )
    }

    /**
     * Clears per-fetch state at the start of fetchAdOnly. Prices, weights, cacheSplashOrder,
     * isCanShowFreeMode and vlRenderMgr are not reset and keep the earlier fetch's values until
     * overwritten.
     */
    private fun reset() {
        resultMap.clear()
        isSelect.set(false)
        timeout.set(false)
        isShown().set(false)
        liveInfo = null
        liveDefault = null
        defaultInfo = null
        mFetchType = 0
        fakeExpoType = Pair(null, false)
        liveFailCode = null
    }

    /**
     * Chooses the ad to prepare VL for: liveInfo if its resource is on disk, else liveDefault if
     * it is local, else defaultInfo, which may be null.
     */
    private fun selectLiveInfo(): AdInfo? {
        val liveInfo = this.liveInfo
        if (liveInfo != null && FileUtils2.isFileExists(FileUtils2.getOperationFilePath(liveInfo.resourceUrl.orEmpty()))) {
            return this.liveInfo
        }
        val liveDefault = this.liveDefault
        if (liveDefault != null && liveDefault.base?.isLocalAd() == 1) {
            return this.liveDefault
        }
        return defaultInfo
    }

    /**
     * Wires the children: each is initialised, MAD events go through AdEventForwarder, AMS
     * callbacks go to AmsSplashListener, and then the config is created. Until this runs,
     * operationSplashConfig is null, so fetchAmsLiveAd returns early, amsReportCost sends nothing
     * and calculateSplashPickTime gives null.
     */
    override fun init() {
        madSplashAdapter?.init()
        amsSplashAdapter?.init()
        madSplashAdapter?.setAdListener(AdEventForwarder())
        amsSplashAdapter?.setTgSplashAdListener(
            AmsSplashListener()
        )
        operationSplashConfig = OperationSplashConfig(this.adnEntry.tmePosId ?: "")
    }

    /**
     * Shows the reward prompt area when the order's rd_coin is above 0 and is_ve_user is set; any
     * error is only logged.
     */
    private fun tryShowVEGoldUI() {
        try {
            val coin = cacheSplashOrder?.passThroughData?.optInt("rd_coin", 0) ?: 0
            val isVeUser = params.getBoolean("is_ve_user", false)
            Logger.i("OperationSplashAdapter", "tryShowVEGoldUI, coin = $coin, isVeUser = $isVeUser")
            if (coin > 0 && isVeUser) {
                amsSplashAdapter?.showRewardPromptAreaView(coin)
            }
        } catch (error: Throwable) {
            Logger.e("OperationSplashAdapter", "tryShowVEGoldUI", error)
        }
    }

    /**
     * Sets the fetch delay used by both children. 0 means 5000 ms, and a value from
     * calculateSplashPickTime replaces the caller's. The report's ext is 1 when the table supplied
     * the delay and 0 when it did not. Example: setFetchDelay(0) with a table value of 1200 passes
     * 1200 to the AMS and MAD adapters.
     */
    override fun setFetchDelay(fetchDelay: Int) {
        // 如果没有设置超时时长，默认初始化5s
        mFetchDelay = if (fetchDelay == 0) 5000 else fetchDelay
        val splashPickTime = calculateSplashPickTime(
            params.getBoolean(
                "hot_start"
            )
        )
        splashPickTime?.let {
            mFetchDelay = it
        }
        if ("duanju" == "kugou") {
            kugouModifyTime()
        } else {
            amsSplashAdapter?.apply {
                setFetchDelay(this@OperExpertSplashAdapter.mFetchDelay)
            }
        }
        madSplashAdapter?.setFetchDelay(this@OperExpertSplashAdapter.mFetchDelay)
        attaSelectReport(
            "pickTime",
            pickTime = mFetchDelay.toString(),
            ext = (if (splashPickTime != null) 1 else 0).toString()
        )
    }

    /**
     * Passes the same tags to both children.
     */
    override fun setTags(tags: MutableMap<String, String>) {
        amsSplashAdapter?.setTags(tags)
        madSplashAdapter?.setTags(tags)
    }


    /**
     * Starts one fetch. reset clears the last fetch's flags before startCount arms the timeout,
     * and recordTime is set before the record and the reports that use it. mFetchType stays 241
     * until fetchAmsAd or postResultLive changes it.
     */
    override fun fetchAdOnly() {
        super.fetchAdOnly()
        reset()
        // 开始算超时
        startCount()

        Logger.d("OperationSplashAdapter", "超时时间: $mFetchDelay")
        // 初始化为无广告
        setSplashShowType(SplashShowType.NO_AD)
        // 开始请求，修改状态
        recordTime = System.currentTimeMillis()

        // 开启MAD之前开启AMS
        operationSplashConfig?.run {
            // With preAmsSplash set to 1, the AMS splash object is created before the MAD fetch
            // starts.
            if (preAmsSplash == 1) {
                amsSplashAdapter?.preCreateTgSplash()
            }
        }

        // Records this request's time, user, login type, start type and position in the record
        // before any result can arrive.
        operationSplashRecord.record(recordTime, params.getString("uin", ""), params.getString("login_type", ""),
            params.getBoolean("hot_start"), tmePosId.toString())

        // The start report's ext carries countTime, which startCount has just set.
        ViewUtils.runTask {
            reportFetchAd()
            attaSelectReport("start", pickTime = countTime.toString())
        }

        mFetchType = 241

        madSplashAdapter?.fetchAdOnly(recordTime, object : ValueCallback<BridgeContext> {
            override fun onReceiveValue(bridgeContext: BridgeContext) {
                // A MAD answer after the timeout is dropped without a report.
                if (timeout.get()) {
                    Logger.d("OperationSplashAdapter", "已超时返回")
                    return
                }
                Logger.d("OperationSplashAdapter", "fetchAdOnly cost:${System.currentTimeMillis() - recordTime}")

                // 序号为 0 或 5 的结果不走运营闪屏，转去拉取 AMS
                val ordinal = bridgeContext.showType.ordinal
                if (ordinal == 0 || ordinal == 5) {
                    Logger.d("OperationSplashAdapter", "fetchAdOnly 选择非运营闪屏 ")
                    // fetchAmsLiveAd writes false for every source it skips, and the readiness
                    // check that follows lets an all-false outcome be selected at once instead of
                    // waiting for the timeout.
                    fetchAmsLiveAd()
                    checkResultReady()
                } else {
                    // A fake exposure hands the slot to AMS through handleFakeExpo. Otherwise the
                    // MAD ad wins outright and is announced here without a selection run: only the
                    // timeout is cancelled, and isSelect stays false.
                    if (bridgeContext.fakeExpo) {
                        // 如果当前SplashType 是假曝光，则记下曝光的广告类型
                        fakeExpoType = Pair(bridgeContext.showType, bridgeContext.fakeExpo)
                        Logger.d("OperationSplashAdapter", "fetchAdOnly 369 假曝光 强制选ams ")
                        handleFakeExpo(bridgeContext)
                    } else {
                        Logger.d("OperationSplashAdapter", "fetchAdOnly MAD")
                        // 已选中MAD，取消超时任务
                        ExecutorUtils.removeTask(timeoutRunnable)
                        // Decryption setup and VL preparation for the MAD adapter's show ad run
                        // before the host hears of the win.
                        setShowAdInfoImgField()
                        prepareVLView(madSplashAdapter?.showAdInfo)
                        setSplashShowType(bridgeContext.showType)

                        when (bridgeContext.showType) {
                            SplashShowType.MAD_P0 -> {
                                reportFetchAdReceive("select_tme_p0")
                                amsReportCost(1, 2)
                                setShowActionCause("select_tme_p0")
                            }
                            else -> {
                                reportFetchAdReceive("select_tme_xtime")
                                amsReportCost(1, 3)
                                setShowActionCause("select_tme_xtime")
                            }
                        }

                        val adLogoText = if (bridgeContext.showType != SplashShowType.AMS) {
                            madSplashAdapter?.adLogoText
                        } else {
                            "广告"
                        }
                        val adSource = if (bridgeContext.showType != SplashShowType.AMS) {
                            madSplashAdapter?.showAdInfo?.base?.adSource
                        } else {
                            32L
                        } ?: 0L

                        val splashWeight = madSplashAdapter?.showAdInfo?.base?.weight

                        // On this path the price key is always Md5Utils2.md5 of the date formatted
                        // as "Mdd", or empty if that throws.
                        val ecpmKey = try {
                            Md5Utils2.md5(SimpleDateFormat("Mdd", Locale.CHINA).format(Date()))
                        } catch (e: Exception) {
                            Logger.d("DecryptUtil", "getEcpmKey error:${e.message}")
                            ""
                        }
                        val ecpm = madSplashAdapter?.showAdInfo?.getAdInfoPrice(ecpmKey)
                            ?: 0L

                        // With default 1 and no timeout, the status sent on this path is 1.
                        val splashFeatureSplash = getFeatureSplashStatus(false, 1)

                        mAdListener?.onAdEvent(
                            AdEvent(
                                AdEvent.Builder(6)
                                    .put("splash_type", bridgeContext.showType.name)
                                    .put("fetch_type", mFetchType)
                                    .put("param", bridgeContext.showType.name)
                                    .put("adLogoText", adLogoText ?: "")
                                    .put("adSource", adSource)
                                    .put(
                                        "splashCustomParam",
                                        madSplashAdapter?.showAdInfo?.customParam ?: "{}"
                                    )
                                    .put("splashWeight", splashWeight ?: 100)
                                    .put("splashEcpm", ecpm)
                                    .put("splashFeatureSplash", splashFeatureSplash)

                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * 超时时长比配置值缩短100ms
     */
    private fun startCount() {
        // Arms timeoutRunnable for the boot timeout minus 100 ms. With no config, a hot start
        // waits 2900 ms and a cold start 3900 ms.
        val timeOut = if (params.getBoolean("hot_start")) {
            operationSplashConfig?.warmBootProcessTimeout ?: 3000L
        } else {
            operationSplashConfig?.coldBootProcessTimeout ?: 4000L
        }
        countTime = timeOut - 100
        if ("duanju" == "kugou") {
            Logger.i("OperationSplashAdapter", "use kugou")
            countTime = mFetchDelay.toLong()
        }
        Logger.i("OperationSplashAdapter", "startTimeout 配置超时时间 $timeOut 使用超时时长：$countTime")
        ExecutorUtils.postDelayed2(timeoutRunnable, countTime, false)
    }

    /**
     * Fills a blank img from aesImg by cutting the text at ".aes", so a/b.jpg.aes becomes a/b.jpg.
     * It then requests decryption if the encrypted copy is local and the plain copy is not. It
     * returns early when there is no ui or no aesImg.
     */
    private fun setShowAdInfoImgField() {
        val showAdInfoUi = madSplashAdapter?.showAdInfo?.ui ?: return
        var imageUrl = showAdInfoUi.img
        val imgAes = showAdInfoUi.aesImg ?: return
        if (imageUrl.isNullOrBlank() && imgAes.isNotBlank()) {
            imageUrl = imgAes.substring(0, imgAes.indexOf(".aes"))
            madSplashAdapter?.showAdInfo?.ui?.img = imageUrl
        }
        if (imgAes.isNotEmpty() && !imageUrl.isNullOrEmpty()) {
            Logger.i("OperationSplashAdapter", "imgAes:$imgAes, img:$imageUrl")
            imgAesDecryptIntoImg(imgAes, imageUrl)
        }
    }


    /**
     * Shows the ad that selection left in splashShowType. Ordinals 2 to 4 go to the MAD adapter
     * and ordinal 1 to the AMS adapter, both posted to ExecutorUtils.DownloadManager; any other
     * value does nothing beyond super.showAd.
     */
    override fun showAd(container: ViewGroup, extras: HashMap<String, Any?>?) {
        super.showAd(container, extras)
        Logger2.info("OperationSplashAdapter", "showAd 展示")
        if (splashShowType == SplashShowType.NO_AD) {
            Logger2.debug("OperationSplashAdapter", "调了展示接口但是目前没有广告")
        }
        // A missing extras map or key gives false.
        isCanShowFreeMode = (extras?.get("key_splash_free_mode_open") ?: false) as Boolean
        val imgFilePath: String
        // 1 为 AMS 开屏，2 至 4 为 TME 开屏
        when (splashShowType.ordinal) {
            2, 3, 4 -> {
                val uiInfo = madSplashAdapter?.getShowAdInfo()?.ui
                imgFilePath = FileUtils2.getOperationFilePath(uiInfo?.img ?: "")
                Logger2.debug("OperationSplashAdapter", "imgFilePath:$imgFilePath,img:${uiInfo?.img}")
                // The ad counts as a failed decryption when it has both aesImg and img, aesImg
                // starts with img or the ad is not rendered by VL, and the plain file is absent.
                // Then the material manager is told, the host gets the event of type 1, and
                // nothing is shown.
                if (!uiInfo?.aesImg.isNullOrBlank() &&
                    uiInfo?.img.isNullOrBlank().not()&&
                    (uiInfo?.aesImg?.startsWith(uiInfo.img ?: "") == true || madSplashAdapter?.renderByVL() == false)&&
                    FileUtils2.isFileExists(imgFilePath).not()) {
                    madSplashAdapter?.getShowAdInfo()
                        ?.let { SplashMaterialManager.onDecryptFailed(it) }
                    Logger2.error("OperationSplashAdapter", "调了展示接口但是预加载的加密图片解密失败，导致展示有问题！！！")
                    mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(1)))
                    return
                }
                ExecutorUtils.DownloadManager.post(Runnable {
                    madSplashAdapter?.setFetchAdTimestamp(fetchAdTimestampStart)
                    madSplashAdapter?.triggerShowAd(container, extras)
                })
                reportTMEShowAd()
                recordShowTimes(splashShowType)
            }
            // The AMS display is also posted, and the AMS show is reported at once, before the
            // posted trigger runs.
            1 -> {
                ExecutorUtils.DownloadManager.post(Runnable {
                    amsSplashAdapter?.setFetchAdTimestamp(fetchAdTimestampStart)
                    amsSplashAdapter?.triggerShowAd(
                                container,
                                extras
                    )
                })
                reportAMSShowAd()
            }
        }
    }

    /**
     * 自定义开屏
     */
    override fun showCustomSplash() {
        // A custom splash is reported and counted the same way as a MAD-side show.
        super.showCustomSplash()
        reportTMEShowAd()
        recordShowTimes(splashShowType)
    }

    /**
     * Receives the AMS adapter's callbacks, set in init. onADFetchWithResult caches the order,
     * onADFetch and onNoAD feed resultMap, and the display callbacks send reports and forward host
     * events.
     */
    inner class AmsSplashListener : TGSplashAdListenerV2 {
        override fun onADClicked() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADClicked ")
            val vlParam = JSONObject()
            val rewardToken = cacheSplashOrder?.passThroughData?.optString("reward_token", "")
            val rewardTokenType = cacheSplashOrder?.passThroughData?.optString("reward_token_et_type", "")
            val reward = cacheSplashOrder?.passThroughData?.optString("rd_value", "") ?: ""
            Logger2.debug("OperationSplashAdapter", "ams token $rewardToken, tokenType $rewardTokenType, reward $reward")
            vlParam.put("on_reward_reward", reward)
            vlParam.put("on_reward_tme_icon", operationSplashConfig?.let { it.store.getString(it.keyPrefix() + "rewardToastIcon", "") })
            // "${reward}" in the configured toast text is replaced by rd_value, or by an empty
            // string without one.
            vlParam.put("on_reward_content", operationSplashConfig?.let { it.store.getString(it.keyPrefix() + "rewardToastText", "") }?.replace("\${reward}", reward))
            // rewardToastShowTime is stored in seconds and sent in milliseconds, so 3 becomes
            // 3000; a missing config gives 0.
            vlParam.put("on_reward_duration", (operationSplashConfig?.let { it.store.getInt(it.keyPrefix() + "rewardToastShowTime", 0) } ?: 0) * 1000)
            // The token joins "ams", the token type, the entry's amsPosId and the reward token
            // with commas.
            vlParam.put("on_reward_tme_token", "ams,$rewardTokenType,${entry.amsPosId},$rewardToken")
            vlParam.put("key_splash_free_mode_open", isCanShowFreeMode)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(7)))
            val action_cause = actionCauseFromAmsPassThrough()
            // The event of type 12 with vlParam is sent from the click report's callback, not
            // directly here.
            reportAmsClick(action_cause, ValueCallback { isRealTrigger ->
                mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(12).addParam("vlParam", vlParam)))
            })
        }

        override fun onADDismissed() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADDismissed ")
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(1)))
        }

        /**
         * Sends a strict exposure report, then increments a per-uin exposure count stored in
         * SplashCache storage as JSON {"exposure_count": n}, but only when the member is in the X
         * level. A missing record starts at 0, so the first exposure stores 1. Errors are only
         * logged, and the event of type 5 and the reward prompt still follow.
         */
        override fun onADExposure() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADExposure ")
            reportAMSExpose(true, cacheSplashOrder)
            // 累计用户曝光次数
            val uin = params.paramString("uin")
            val memberLevel = params.paramInt("member_level")
            val config = operationSplashConfig ?: OperationSplashConfig(adnEntry.tmePosId ?: "")
            Logger2.debug("AMSFrequencyManager", "[addUserExposureCount], uin = $uin, memberLevel = $memberLevel")
            try {
                val message = if (!SplashCache.isInXLevel(memberLevel, config)) {
                    "[addUserExposureCount], is not in x level"
                } else {
                    val json = JSONObject(SplashCache.getStorage()?.getString(uin, "{}") ?: "{}")
                    val count = json.optInt("exposure_count", 0) + 1
                    json.put("exposure_count", count)
                    SplashCache.getStorage()?.edit()?.putString(uin, json.toString())?.apply()
                    "[addUserExposureCount], after add, count = $count"
                }
                Logger2.debug("AMSFrequencyManager", message)
            } catch (e: Exception) {
                Logger2.error("AMSFrequencyManager", "[addUserExposureCount], error = $e")
            }
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(5)))
            tryShowVEGoldUI()
        }

        /**
         * A fetch after the timeout is reported as amsTimeOut with the AMS fetch time and a (3,2)
         * cost, and it never enters resultMap.
         */
        override fun onADFetch() {
            if (timeout.get()) {
                Logger2.debug("OperationSplashAdapter", "已超时返回")
                attaSelectReport("amsTimeOut", extraInfo = amsSplashAdapter?.let { it.fetchTime.toString() })
                amsReportCost(3, 2)
                return
            }
            attaSelectReport("amsHasAd")
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADFetch ")
            amsSplashAdapter?.setViewsOnADFetch()
            // Only a fetch that arrives in time writes true, which may complete the three results.
            resultMap["ams"] = true
            checkResultReady()
        }

        /**
         * Caches the order for the later AMS reports, the rate check and postSplashResult.
         */
        override fun onADFetchWithResult(p0: SplashOrder?) {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADFetchWithResult ")
            cacheSplashOrder = p0
        }

        /**
         * Reports a loose exposure before telling the host with the event of type 2.
         */
        override fun onADPresent() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADPresent ")
            reportAMSExpose(false, cacheSplashOrder)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(2)))
        }

        /**
         * Reports the skip, then forwards the event of type 4.
         */
        override fun onADSkip() {
            // 广告被跳过
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADSkip ")
            reportAMSSkip()
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        /**
         * Forwards the tick value as the param of the event of type 3.
         */
        override fun onADTick(p0: Long) {
            Logger2.info("OperationSplashAdapter", "AMSSplashListener onADTick $p0")
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(3).addParam("param", p0)))
        }

        /**
         * Error codes 2001 and 4002 are only reported and leave "ams" unset, so resultMap cannot
         * reach three keys and only the timeout starts a selection. Other errors after the ad is
         * shown send the event of type 8 with fetch type 242 instead. All remaining errors write
         * false and check readiness.
         */
        override fun onNoAD(p0: AdError?) {
            Logger2.info("OperationSplashAdapter", "ams onNoAD ${p0?.errorMsg} ${p0?.errorCode}")
            if (p0?.errorCode == 2001||  p0?.errorCode == 4002) {
                attaSelectReport("amsNoAd", adId = p0?.errorCode.toString())
                return
            } else {
                if (isShown.get()) {
                    Logger2.debug("OperationSplashAdapter", "ams onNoAD show but no ad!")
                    mAdListener?.onAdEvent(
                        AdEvent(
                            AdEvent.Builder(8)
                                .addParam("fetch_type", 242)
                        )
                    )
                    attaSelectReport("noAds", "-1", adId = p0?.errorCode.toString(), extraInfo = p0?.subErrorCode.toString())
                    return
                }
            }

            resultMap["ams"] = false
            checkResultReady()
            attaSelectReport("amsNoAd", extraInfo = if (this@OperExpertSplashAdapter.timeout.get()) "amsTimeOut" else "")
        }
    }


}

/** The pieces' names for the base's madSplashAdapter, splashShowType and showActionCause. */
private fun OperBaseSplashAdapter.getMadSplashAdapter(): MADBaseSplashAdapter? = madSplashAdapter

/**
 * Lets this file assign the base's splashShowType with a setter-style call.
 */
private fun OperBaseSplashAdapter.setSplashShowType(type: SplashShowType) {
    splashShowType = type
}

/**
 * Lets this file assign the base's showActionCause with a setter-style call.
 */
private fun OperBaseSplashAdapter.setShowActionCause(cause: String?) {
    showActionCause = cause
}

/** The pieces' names for the fetch result, its fields and the SDK's own. */
private typealias BridgeContext = AdShowResult

/**
 * infos is the result's adList under another name; postResultLive reads its first entry.
 */
private val MADBaseSplashAdapter.SplashResult.infos: List<AdInfo>? get() = adList

/**
 * featureCode is the result's disableFeatureSplash; postResultLive compares it with 0.
 */
private val MADBaseSplashAdapter.SplashResult.featureCode: Int? get() = disableFeatureSplash

/**
 * configStore is the config's store, read by kugouModifyTime.
 */
private val OperationSplashConfig.configStore: ConfigStore get() = store

/**
 * Returns the base's isShown flag, which reset clears.
 */
private fun OperBaseSplashAdapter.isShown(): AtomicBoolean = isShown

/**
 * Returns isLocalAd, which selectLiveInfo compares with 1.
 */
private fun BaseInfo.isLocalAd(): Int? = isLocalAd

/**
 * Returns isTestEnvironment, which gates the resultMap dump in postSplashResult.
 */
private fun TmeAdsCore.isTestEnvironment(): Boolean = isTestEnvironment

/**
 * Returns the context that download uses to get the DownloadManager.
 */
private fun TmeAdsCore.getContext(): Context = context

/** The select report with the position's numeric id, as the pieces pass it. */
private fun MadReportManager.reportMadEvent(
    reportAction: String, posId: Long, userId: String?, qimei: String?, qimeiVersion: String?,
    clickId: String?, exposeType: ExposeType?, isOpenBtnClicked: Boolean?, visible: Int?, actionType: Int?,
    videoUrl: String?, expParams: String?, adpExt: String?, fPos: Int, configMd5: String?, errcode: String?,
    errMsg: String?, effectTime: String?, callback: ValueCallback<Boolean>?
) = reportMadEvent(reportAction, posId.toString(), userId, qimei, qimeiVersion, clickId, exposeType, isOpenBtnClicked,
    visible, actionType, videoUrl, expParams, adpExt, fPos, configMd5, errcode, errMsg, effectTime, callback)

