/*
 * Bridges an H5 page's JavaScript ad calls to native ad loading, exposure and click reporting.
 * loadAd picks its path from the WebAdCache entry for a posId: an empty list means a preload is
 * running, a missing entry starts a real load, and a filled list is returned at once; every
 * outcome reaches the page as ret/msg/adInfo JSON through sendResult. Loaded assets are indexed by
 * their "ticket" extra in assetsByTicket, so later exposeAd and handleAdClick calls can find them.
 * handleAdClick stores the clicked ad and its reward settings in mutable fields that jumpListener
 * reads when the landing page reports back, so a click must come before the jump callback for any
 * reward to be reported. release frees the cached assets for one position or clears the whole
 * cache.
 */
package com.norratra.ad.web.ad

import android.content.Context
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.web.bridge.JsBridge
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.landing.AdActionListener
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.web.cache.WebAdCache
import com.norratra.ad.webdownload.WebDownloadTask
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 泛媒体H5广告api桥接。
 */
class WebAdBridge(val context: Context) {

    /**
     * Handler that pushes jump results back to the page; while it is null those results are
     * dropped.
     */
    var jsCallback: JsBridge? = null
    /**
     * Base parameters that buildLoadAdParams changes in place and returns; until this is set, that
     * method returns null.
     */
    var loadParams: LoadAdParams? = null
    /**
     * Filled by returnLoadedAds, read by handleAdClick and exposeAd, trimmed by release. Assets
     * without a ticket share the empty-string key, so a later one replaces an earlier one.
     */
    val assetsByTicket = ConcurrentHashMap<String, TMENativeAdAsset>()

    /**
     * 点击广告相关信息
     */
    var nativeAd: TMENativeAdAsset? = null
    /**
     * Set on each click from the page's "adId", or from the ad's own id when that is empty, and
     * sent as "posId" in jump results.
     */
    var posId: String? = null
    var token: String? = null
    var extParam: String? = null
    /**
     * Required landing-page seconds taken from the click. It is -1 when the page omitted it and
     * null once a reward has been reported; both values disable the reward check in jumpListener.
     */
    var rewardTime: Int? = null
    var rewardPass: String? = null
    var rewardPassExt: String? = null
    /**
     * Parsed from the click's "rewardType" string. It is 0 when that string is missing or not
     * numeric, and 0 means no reward event is dispatched when the landing page finishes.
     */
    var rewardType: Int = 0
    var downloadManager = WebDownloadTask()
    var sourceId: String? = null
    /**
     * True only when the click's "isDownloadTask" was 1; it switches jumpListener to the
     * download-task reward path.
     */
    var isDownloadTask = false

    /**
     * jssdk转tme广告自定义参数
     * 广告自定义参数存储于 LoadAdParams 的 params 中的 "custom_param"
     */
    fun buildLoadAdParams(param: JSONObject): LoadAdParams? {
        if (loadParams == null) {
            return null
        }
        try {
            // If putMap does not give back a mutable map, customParam is null and the custom_param
            // overrides below are skipped.
            val customParam = loadParams?.putMap("custom_param") as? MutableMap<String, Any>
            // "msg_ad_req_info" arrives as a JSON string nested in the request. If it is missing
            // or invalid, this throws, the outer catch logs the error, and loadParams is still
            // returned without the preload flag or overrides.
            val msg_ad_req_info = JSONObject(param.optString("msg_ad_req_info"))
            val customParam_string = msg_ad_req_info.optString("custom_param")
            val experiment_id_array = msg_ad_req_info.optJSONArray("experimentId")
            val preload = param.optInt("preload")
            // Only the integer 1 counts as preload; a missing key reads as 0, which gives false.
            loadParams?.putBoolean("preload", preload == 1)
            // 覆盖customParam
            if (customParam_string != null && customParam_string.length > 0) {
                try {
                    val customParam_json = JSONObject(customParam_string)
                    for (key in customParam_json.keys()) {
                        customParam_json.opt(key)?.let { customParam?.put(key, it) }
                    }
                } catch (e: Exception) {
                    Logger.error("WebAdImpl", "customParam paramsCovert ${e.message}")
                }
            }
            // A missing or empty array leaves any earlier experiment_id value unchanged.
            if (experiment_id_array != null && experiment_id_array.length() > 0) {
                val experiment_id_list = mutableListOf<String>()
                for (i in 0 until experiment_id_array.length()) {
                    val id = experiment_id_array.getString(i)
                    experiment_id_list.add(id)
                }
                loadParams?.putArray("experiment_id", experiment_id_list.toTypedArray())
            }
        } catch (e: Exception) {
            Logger.error("WebAdImpl", "paramsCovert ${e.message}")
        }
        Logger.info("WebAdImpl", "paramsCovert ${loadParams}")
        return loadParams
    }

    /**
     * Receives the outcome of the landing-page jump that handleAdClick starts, builds a status
     * object for the page, and decides which reward event to report.
     */
    val jumpListener: AdActionListener = object : AdActionListener() {
        override fun onAdJumpAction(status: Int, verifyContent: String?, needVerify: Boolean?, serverSeq: String?, amsLandingPageType: Int?) {
            try {
                super.onAdJumpAction(status, verifyContent, needVerify, serverSeq, amsLandingPageType)
                var showCallback = true
                //执行时长
                val duration = if (status == 1) {
                    0L
                } else {
                    System.currentTimeMillis() - LandingPageRecordUtil.jumpStartTime
                }
                val adActionStatus = JSONObject()
                adActionStatus.put("posId", posId)
                adActionStatus.put("status", status)
                adActionStatus.put("type", LandingPageRecordUtil.landingPageType)
                adActionStatus.put("duration", duration)
                adActionStatus.put("token", token)
                adActionStatus.put("extParam", extParam)
                adActionStatus.put("landingPageType", LandingPageRecordUtil.amsLandingPageType)


                // Status 3 is the extra-reward case: a click event with action entity 66 and
                // rewardPassExt is reported, and the page gets TMEAdJumpExtraRewardAction instead
                // of TMEAdJumpAction.
                if (status == 3) {
                    nativeAd?.onMadEvent(
                            MadReportEvent("click", actionEntity = 66, rewardPass = rewardPassExt)
                    )
                    jsCallback?.callHandler("TMEAdJumpExtraRewardAction", adActionStatus.toString(), null)
                } else {

                    notifyLandingPageReward(status)

                    // 使用点击广告时记录的奖励时长，而非回调参数
                    val requiredTime = this@WebAdBridge.rewardTime
                    // Duration becomes whole seconds by integer division and must be strictly
                    // greater than the required time; with rewardTime 15, 15_999 ms gives 15 and
                    // no reward, while 16_000 ms gives 16 and a reward.
                    if (requiredTime != null && requiredTime != -1 && (duration / 1000) > requiredTime) {
                        if (!isDownloadTask) {
                            nativeAd?.onMadEvent(
                                    MadReportEvent("reward", rewardPass = rewardPass)
                            )
                        } else {
                            // For download tasks on landing page type 6, the reward event carries
                            // a ConfigCallback built from this bridge and adActionStatus, and
                            // showCallback is cleared so this listener does not send
                            // TMEAdJumpAction.
                            if (6 == LandingPageRecordUtil.amsLandingPageType && nativeAd != null) {
                                showCallback = false
                                val reportEvent = MadReportEvent("reward", rewardPass = rewardPass)
                                reportEvent.retCallBack = SoftReference(ConfigCallback<Any>(this@WebAdBridge, adActionStatus))
                                nativeAd?.onMadEvent(
                                        reportEvent
                                )
                            }
                            AdEventReporter.report(
                                    "downloadTaskZone",
                                    null,
                                    "clickType",
                                    duration, nativeAd?.getPosId() ?: "", LandingPageRecordUtil.amsLandingPageType.toString(), posId, null, null, null, 0L)
                        }
                        // Clearing rewardTime lets the reward fire at most once per click, until
                        // handleAdClick sets it again.
                        this@WebAdBridge.rewardTime = null
                    }
                    if (showCallback) {
                        jsCallback?.callHandler("TMEAdJumpAction", adActionStatus.toString(), null)
                    }
                }
                Logger.info("WebAdImpl", "adJumpAction call landingPageDuration:$duration time: ${this@WebAdBridge.rewardTime} adid:$posId hasRewardPass = ${(rewardPass?.isNotEmpty())} status=$status rewardPassExt = $rewardPassExt amsPageType：${LandingPageRecordUtil.amsLandingPageType}")
            } catch (e: Exception) {
                Logger.error("WebAdImpl", "adJumpAction fail")
            }
        }

    }

    /**
     * Turns the Boolean result of an exposure report into the JSON the page expects, {ret:0,
     * msg:"", needRewardAlert}, and delivers it on the main thread. The target is held softly; if
     * it has been collected, only an error is logged and nothing is delivered.
     */
    class BooleanCallback<T>(val reference: SoftReference<T>) : ValueCallback<Boolean> {

        override fun onReceiveValue(needRewardAlert: Boolean?) {
            ViewUtils.runOnMainThread(Runnable {
                val callback = reference.get()
                if (callback == null) {
                    Logger.error("expose_callback_logtag", "expose_callback_logtag")
                }
                val data = JSONObject()
                data.put("ret", 0)
                data.put("msg", "")
                data.put("needRewardAlert", needRewardAlert)
                (callback as ValueCallback<JSONObject>?)?.onReceiveValue(data)
            })
        }
    }

    /**
     * A present but empty cache entry gives the page ret 2, a missing entry starts a new load, and
     * anything else returns the cached ads.
     */
    fun loadAd(posId: String, preload: Boolean, callback: ValueCallback<JSONObject>, loadAdParams: LoadAdParams?,
               isDownloadTask: Boolean? = null, needAutoDownload: Boolean? = null) {
        Logger.debug("WebAdCache", "isPreloading ${posId}")
        val adCache = WebAdCache.adAssetCache.containsKey(posId)
        val adCacheValueIsNull = WebAdCache.adAssetCache[posId] == null
        val adCacheValueIsEmpty = WebAdCache.adAssetCache[posId]?.isEmpty()
        when {
            (adCache && (adCacheValueIsEmpty == true)) -> {
                //预请求中，提示 预请求中
                sendResult(2, "preloading", callback = callback)
            }
            (adCacheValueIsNull) -> {
                //初始状态，或者 adCache 不包含当前 posId
                val tmeAdLoader = TMENativeAD(context, posId, object : TMENativeAdListener {
                    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                        Logger.debug("WebAdImpl", "loadAdOldFeature onAdLoaded ")
                        returnLoadedAds(posId, preload, adList, callback, isDownloadTask, needAutoDownload)
                    }

                    override fun onAdError(error: AdError) {
                        onAdError2(posId, error, callback)
                    }
                })
                if (loadAdParams != null) {
                    if (preload) {
                        //如果是预加载，建立缓存池，并设置状态为 正在预加载
                        WebAdCache.saveAdAsset(posId, mutableListOf())
                    }
                    tmeAdLoader.loadAd(1, loadAdParams)
                } else {
                    //loadParams 异常
                    callback.onReceiveValue(JSONObject())
                }
            }
            else -> {
                //adCache 不为空，预加载成功
                WebAdCache.getAdAsset(posId)?.let {
                    // Cached ads are returned with the current preload flag but without
                    // download-task options. Error 5 is sent only if getAdAsset yields null.
                    returnLoadedAds(posId, preload, it, callback)
                }
                        ?: onAdError2(posId, AdError(5, "preload error"), callback)
            }
        }
    }

    /**
     * Maps loader error codes to page status values: -1 stays -1, -101 becomes 4, -104 becomes 5,
     * and every other code becomes 1. Removing the cache entry makes the next loadAd for this
     * posId start a fresh load.
     */
    fun onAdError2(posId: String, adError: AdError, callback: ValueCallback<JSONObject>) {
        Logger.debug("WebAdImpl", "onAdError ")
        val status = when (adError.errorCode) {
            -1 -> -1
            -101 -> 4
            -104 -> 5
            else -> 1
        }
        WebAdCache.adAssetCache.remove(posId)
        sendResult(status, adError.errorMsg, null, callback)
    }

    /**
     * Each asset's adInfoJson extra is added to the result and the asset is indexed by ticket.
     * Download handling runs only when isDownloadTask is explicitly false; null, the default used
     * for cached ads, skips it.
     */
    fun returnLoadedAds(posId: String, preload: Boolean, ads: List<TMENativeAdAsset>, callback: ValueCallback<JSONObject>,
                        isDownloadTask: Boolean? = null, needAutoDownload: Boolean? = null) {
        val resultData = JSONObject()
        val adInfo = JSONArray()
        ads.forEach {
            val adsInfoJson = it.getExtra("adInfoJson")
            adInfo.put(adsInfoJson)
            val ticket = it.getExtra("ticket") as? String ?: ""
            assetsByTicket[ticket] = it
            if (isDownloadTask == false) {
                downloadManager.handleDownloadTaskAd(ticket, it, adsInfoJson, needAutoDownload, posId)
            }
        }
        resultData.put("adInfo", adInfo)
        var ret = 0
        var msg = "ad load"
        // No ads gives ret 1 and, for a preload, drops the in-progress marker so the next call
        // loads again. Otherwise a preload stores the full list for later loadAd calls.
        if (adInfo.length() == 0) {
            ret = 1
            msg = "adInfo is null"
            if (preload) {
                WebAdCache.adAssetCache.remove(posId)
            }
        } else if (preload) {
            //如果是预加载，缓存广告素材
            Logger.debug("WebAdImpl", "callAdLoad save preload")
            WebAdCache.saveAdAsset(posId, ads)
        }
        sendResult(ret, msg, adInfo, callback)
    }

    /**
     * Every load outcome passes through here; adInfo is left out of the JSON when null, as in the
     * error and preloading cases.
     */
    fun sendResult(ret: Int, msg: String = "", adInfo: JSONArray? = null, callback: ValueCallback<JSONObject>) {
        val resultData = JSONObject()
        resultData.put("ret", ret)
        resultData.put("msg", msg)
        adInfo?.let {
            resultData.put("adInfo", it)
        }
        callback.onReceiveValue(resultData)
    }

    /**
     * Returns false when the click has no report ticket or the ticket is unknown. Otherwise it
     * stores click state for jumpListener, starts landing-page tracking and reports an
     * ad_web_click event. A null obj gives an empty adInfo string, which makes the JSONObject
     * constructor throw.
     */
    @Throws(JSONException::class)
    fun handleAdClick(obj: JSONObject?): Boolean {
        val adsData = JSONObject(obj?.optString("adInfo") ?: "")
        val ticket = adsData.optJSONObject("report")?.optString("ticket")
        val actionEntity = obj?.optInt("action_entity")
        val actionCause = obj?.optString("action_cause")
        val pkgName = adsData.optJSONObject("landing_page")?.optString("pkg_name") ?: ""
        // This is set before the ticket checks, so even a rejected click changes the mode
        // jumpListener uses.
        isDownloadTask = obj?.optInt("isDownloadTask") == 1
        if (ticket.isNullOrEmpty()) {
            Logger.debug("WebAdImpl", "ticket is null")
            return false
        }
        // Download-task click details are cached by package name even if no loaded asset matches
        // the ticket below.
        if (isDownloadTask == true) {
            Logger.info("WebAdImpl", "normalAdClick is downloadTask ad ")
            downloadManager.cacheClickAd(pkgName, ticket, obj?.optString("adInfo") ?: "")
            downloadManager.registerApk()
        }
        val ad = assetsByTicket[ticket]
        if (ad == null) {
            Logger.debug("WebAdImpl", "ad is null")
            return false
        }
        val madEvent = MadReportEvent("ad_web_click")
        actionEntity?.let {
            madEvent.actionEntity = it
        }
        actionCause?.let {
            madEvent.cause = it
        }
        nativeAd = ad
        posId = obj?.optString("adId")?.takeIf { it.isNotEmpty() } ?: ad.getAdId()
        token = ad.getVerifyContent()
        // The custom parameter defaults to "{}" when it is missing or empty.
        extParam = adsData.optString("custom_param").takeIf { it.isNotEmpty() } ?: "{}"
        rewardPass = obj?.optString("rewardPass")
        rewardPassExt = obj?.optString("rewardPassExt")
        rewardTime = obj?.optInt("rewardTime", -1)
        rewardType = obj?.optString("rewardType")?.toIntOrNull() ?: 0
        sourceId = obj?.optString("sourceId")
        // The record keeps jumpListener, whose callbacks read the fields assigned just above, so
        // those assignments must stay before this call. The reward-finish alert is enabled only
        // when the asset's extra equals 1.
        LandingPageRecordUtil.startJumpLandingPage(nativeAd?.getServerSeq(), jumpListener, nativeAd?.getExtra("need_show_reward_finish_alert") == 1, nativeAd?.getExtra("reward_finish_alert_text") as? String, nativeAd?.getExtra("vip_earning_image_txt_see_time") as? Int)
        ad.onMadEvent(madEvent)

        return true

    }

    /**
     * 曝光回传
     */
    @Throws(JSONException::class)
    fun exposeAd(param: JSONObject?, callback: ValueCallback<Int>): Boolean {
        val adInfoData = JSONObject(param?.optString("adInfo"))
        val ticket = adInfoData.optJSONObject("report")?.optString("ticket")

        val exposeType = param?.optInt("expose_type", -1)
        val exposePercent = param?.optInt("expose_percent", -1)
        val duration = param?.optInt("expose_duration", -1)
        val actionEntity = param?.optInt("action_entity", -1)
        val actionCause = param?.optString("action_cause")
        val ad = ticket?.let { assetsByTicket[it] }
        // With a non-null param these opt calls always return numbers, so this check rejects only
        // a null param.
        if (exposeType == null || exposePercent == null || duration == null) {
            Logger.info("WebAdImpl", "exposeAd params null")
            return false
        }
        val madEvent = MadReportEvent("ad_web_expo")
        // -1 marks an action entity the page did not send, so it is not copied onto the event.
        if (actionEntity == null || actionEntity != -1) {
            madEvent.actionEntity = actionEntity
        }
        actionCause?.let {
            madEvent.cause = it
        }
        if (exposeType != -1) {
            madEvent.exposeType = exposeType
        }
        if (exposePercent != -1) {
            madEvent.percent = exposePercent
        }
        if (duration != -1) {
            madEvent.duration = duration
        }
        // When need_request_res is 1, the event carries a BooleanCallback that wraps the page
        // callback through soft references.
        if (param!!.optInt("need_request_res") == 1) {
            madEvent.retCallBack = SoftReference(BooleanCallback(SoftReference(callback)))
        }
        ad?.onMadEvent(madEvent)
        Logger.info("WebAdImpl", "exposeAd suss")
        return true
    }


    /**
     * Only status 2, together with a non-zero rewardType and a clicked ad, dispatches global event
     * 20001. That event carries the reward type, the source id (empty when null) and the asset.
     */
    fun notifyLandingPageReward(status: Int) {
        if (status == 2) {
            if (rewardType == 0) {
                Logger.debug("WebAdImpl", "not support reward on finish landing page")
            } else {
                nativeAd?.let {
                    Logger.debug("WebAdImpl", "LANDING_PAGE_REWARD global event to callback ")
                    TmeAdsCore.dispatchAdsEvent(TMEAdsEvent(20001, mapOf("reward_type" to rewardType, "source_id" to (sourceId
                            ?: ""), "native_ad_asset" to it)))
                }
            }
        }
    }

    /**
     * Without both a param and a callback, the whole cache is cleared but assetsByTicket is kept.
     * With both, the assets cached for posId are released and unindexed, the entry is removed, the
     * callback gets 0, and the download listeners are unregistered; that last step happens only on
     * this path.
     */
    fun release(param: JSONObject?, callback: ValueCallback<Int>?) {
        if (param == null || callback == null) {
            WebAdCache.adAssetCache.clear()
            return
        }
        val posId = param.optString("posId")
        (WebAdCache.getAdAsset(posId))?.let {
            it.forEach {
                val ticket = (it.getExtra("ticket") as? String) ?: ""
                assetsByTicket.remove(ticket)
                it.release()
            }
        }
        WebAdCache.adAssetCache.remove(posId)
        callback.onReceiveValue(0)
        downloadManager.apply {
            ActivityStateTracker.getInstance().removeForegroundListener(foregroundListener)
            Logger.info("WebDownloadTask", "unregisterAPKDownloadListener")
            GlobalSetting.unregisterTangramAPKDownloadListener()
        }

    }
}
