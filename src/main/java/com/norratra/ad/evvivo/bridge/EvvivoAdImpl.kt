/*
 * Connects a Hippy-based script layer (called Evvivo in this code) to the native ad SDK: it loads
 * ads, reports ad events, handles clicks and checks installed packages, and answers the script
 * with JSON strings or Hippy events. Ads can be loaded directly through TMENativeAD, from a
 * server-side cache through TMES2SNativeAd, or through the download-task flow of eventBridge.
 * Every load that reaches handleLoadedAds stores its assets in adAssetMap by ticket, so reportAd,
 * clickAd and checkInstalledAndReport only act on tickets from an earlier load. clickAd writes the
 * click state fields that adActionListener reads when the landing page reports a jump, so those
 * fields always describe the most recent click.
 */
package com.norratra.ad.evvivo.bridge

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.ValueCallback
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.tangram.TangramAdManager
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.report.core.data.model.VideoSeeInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.AdSaveTask
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.common.util.ext.runOnUi
import com.norratra.ad.common.util.ext.runOnWorker
import com.norratra.ad.common.util.ext.toJsonObject
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.webdownload.CompleteTaskTask
import com.norratra.ad.webdownload.WebDownloadTask
import com.norratra.ad.webdownload.WebResultListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.landing.AdActionListener
import com.norratra.ad.landing.LandingPageRecordUtil
import java.lang.ref.SoftReference
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Events sent through engineContext use safe calls, so a null engine context silently drops them
 * instead of failing.
 */
class EvvivoAdImpl(val context: Context, val engineContext: HippyEngineContext?) {

    /**
     * Keyed by each asset's "ticket" extra; an asset with no ticket is stored under the empty
     * string, and a repeated ticket replaces the earlier asset.
     */
    val adAssetMap: ConcurrentHashMap<String, TMENativeAdAsset> = ConcurrentHashMap()
    @JvmField
    val eventBridge: WebDownloadTask = WebDownloadTask().apply {
        // Bridge results are forwarded to Evvivo as native events and dropped when there is no
        // engine context.
        setActionListener(object : WebResultListener {
            override fun onEvent(handlerName: String, data: JSONObject) {
                val map = HippyMap()
                map.pushJSONObject(data)
                engineContext?.moduleManager
                    ?.getJavaScriptModule(EventDispatcher::class.java)
                    ?.receiveNativeEvent(handlerName, map)
            }
        })
    }

    /**
     * A null object gives null, and each key missing from a non-null object becomes 0 through
     * optInt.
     */
    private fun parseVideoSeeInfo(jsonObject: JSONObject?): VideoSeeInfo? =
        jsonObject?.let {
            VideoSeeInfo().apply {
                videoReportType = jsonObject.optInt("video_report_type")
                videoBeginTime = jsonObject.optInt("video_begin_time")
                videoEndTime = jsonObject.optInt("video_end_time")
                videoBeginFrame = jsonObject.optInt("video_begin_frame")
                videoEndFrame = jsonObject.optInt("video_end_frame")
                videoPlayPosition = jsonObject.optInt("video_play_position")
                videoPlayType = jsonObject.optInt("video_play_type")
                videoEndType = jsonObject.optInt("video_end_type")
                videoPlayError = jsonObject.optInt("video_play_error")
                videoDuration = jsonObject.optInt("video_duration")
                videoPlayDuration = jsonObject.optInt("video_play_duration")
                videoReplayCount = jsonObject.optInt("video_replay_count")
            }
        }

    /**
     * Builds the result string {"ret", "msg", "adInfo"}; adInfo is left out when null, and
     * org.json drops the msg key when msg is null.
     */
    fun sendResult(ret: Int, msg: String? = "", adInfo: JSONArray? = null, callback: ValueCallback<String>) {
        val jsonObject = JSONObject().apply {
            put("ret", ret)
            put("msg", msg)
            adInfo?.let {
                put("adInfo", it)
            }
        }
        callback.onReceiveValue(jsonObject.toString())
    }

    /**
     * Maps SDK error codes to result codes: -1 stays -1, -101 becomes 4, -104 becomes 5 and
     * anything else, such as 2, becomes 1.
     */
    fun notifyAdError(posId: String, error: AdError, callback: ValueCallback<String>) {
        Logger2.debug(TAG, "onAdError ")
        val retCode = when (error.errorCode) {
            -1 -> -1
            -101 -> 4
            -104 -> 5
            else -> 1
        }
        sendResult(retCode, error.errorMsg, callback = callback)
    }

    /**
     * Runs on a worker thread and asks TangramAdManager's adActionTrigger for download info; the
     * result, which may be null, goes to DownloadInfoTask and any exception goes to
     * PromiseResolveTask, both through runOnUi.
     */
    class ApkInfoTask(val posId: String, val promise: Promise?) : () -> Unit {

        override fun invoke() {
            try {
                val instance: TangramAdManager = TangramAdManager.getInstance()
                val info: MediaCustomDownloaderCallBackInfo? = instance.adActionTrigger.getApkInfo(posId)
                DownloadInfoTask(this, info).runOnUi()
            } catch (e: Exception) {
                PromiseResolveTask(this).runOnUi()
            }
        }
    }

    /**
     * A missing pkgName becomes the empty string; the package name is what ApkInfoTask passes as
     * its posId.
     */
    fun getApkInfo(map: HippyMap?, promise: Promise?) {
        val name = map?.getString("pkgName") ?: ""
        Logger2.info(TAG, "getApkInfo name :$name ")
        // When the package is installed and adInfo names a loaded ad, the promise is answered by
        // InstalledCheckCallback and the worker lookup is skipped.
        if (checkInstalledAndReport(name, map, promise)) {
            return
        }
        ApkInfoTask(name, promise).runOnWorker()
    }

    /**
     * Requests one ad when param is given; a null param answers the callback with an empty string
     * and requests nothing. Each listener event that produces a result sends its own string to the
     * same callback, so a preload event and a later load each answer it.
     */
    internal fun loadNativeAd(posId: String, callback: ValueCallback<String>, param: LoadAdParams?,
        isDownloadTask: Boolean?, isClickSwap: Boolean?) {
        val nativeAd = TMENativeAD(context, posId, object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                Logger2.debug(TAG, "onAdLoaded ")
                handleLoadedAds(posId, adList, callback, isDownloadTask, isClickSwap)
            }

            override fun onAdEvent(what: Int, extras: Map<String, Any>?) {
                Logger2.debug(TAG, "onAdEvent evenId:$what")
                when (what) {
                    // Event 10008 reports a preload as ret 0 with msg "adPreload".
                    10008 ->
                        sendResult(0, "adPreload", null, callback)
                    10009 -> extras?.let {
                        // A missing or non-Int errCode returns from onAdEvent without answering
                        // the callback.
                        val errorCode = extras["errCode"] as? Int ?: return
                        val errorMsg = extras["errMsg"] as? String ?: ""
                        notifyAdError(posId, AdError(errorCode, errorMsg), callback)
                    }
                    else -> {
                    }
                }
            }

            override fun onAdError(error: AdError) {
                notifyAdError(posId, error, callback)
            }
        })
        if (param != null) {
            nativeAd.loadAd(1, param)
        } else {
            callback.onReceiveValue("")
        }
    }

    /**
     * Task ads go through eventBridge.prepareCache, whose result is a Triple of (no limit reached,
     * use cache, cached ads). First false or null answers ret -1; use cache with ads sends them
     * with isDownloadTask true; use cache without ads answers ret 1; otherwise a fresh load runs
     * with isDownloadTask false so each new ad is registered as a download-task ad.
     */
    internal fun loadTaskAd(
        posId: String,
        map: HippyMap?,
        param: LoadAdParams,
        callback: ValueCallback<String>
    ) {
        // Both flags need the map: isClickSwap only for value 1 and the task type only for
        // downloadTaskType 2.
        val isClickSwap = map != null && map.getInt("isClickSwap") == 1
        var adNum = 1
        map?.getMap("ext")?.let {
            adNum = it.getInt("ad_count")
        }
        val isDownloadTaskType = map != null && map.getInt("downloadTaskType") == 2
        eventBridge.prepareCache(posId, param, isDownloadTaskType, isClickSwap, { result ->
            val pair = result as Triple<Boolean, Boolean, List<TMENativeAdAsset>?>?
            Logger2.info(TAG, "onReceiveValue noLimit:${pair?.first} useCache:${pair?.second} ad:${pair?.third != null} ")
            if (pair != null && pair.first) {
                val useCache = pair.second
                if (useCache) {
                    val adList = pair.third
                    adList?.let {
                        handleLoadedAds(posId, it, callback, true, null)
                    } ?: notifyAdError(posId, AdError(1, "no task swap ad error"), callback)
                } else {
                    loadNativeAd(posId, callback, param, false, isClickSwap)
                }
            } else {
                notifyAdError(posId, AdError(-1, "task limit max or no cache"), callback)
            }
        }, adNum)
    }

    /**
     * A null or blank posId, or null params, answers ret 3; otherwise the active-task result is
     * passed on through JsonResultCallback.
     */
    internal fun loadActiveTask(posId: String?, params: LoadAdParams?, valueCallback: ValueCallback<String>) {
        Logger2.info(TAG, "loadActiveTask posId:$posId")
        if (posId.isNullOrBlank() || params == null) {
            Logger2.info(TAG, "loadAd params error")
            sendResult(3, callback = valueCallback)
        } else {
            eventBridge.fetchActiveTask(posId, params, JsonResultCallback(valueCallback))
        }
    }

    /**
     * A null or empty posId, or null params, answers ret 3. A non-empty cacheKey loads on the IO
     * executor through CacheAdLoadTask; otherwise isDownloadTask 1 takes the task path and
     * anything else a plain load with null flags.
     */
    fun loadAd(posId: String?, params: LoadAdParams?, map: HippyMap?, valueCallback: ValueCallback<String>) {
        Logger2.info(TAG, "loadAd posId:$posId")
        if (posId.isNullOrEmpty() || params == null) {
            Logger2.info(TAG, "loadAd params error")
            sendResult(3, callback = valueCallback)
            return
        }
        val cacheKey = map?.getString("cacheKey")
        if (!cacheKey.isNullOrEmpty()) {
            TMES2SNativeAd(context, posId).also {
                ExecutorUtils.execute2(ExecutorType.IO,
                    CacheAdLoadTask(this, cacheKey, it, params, posId, valueCallback))
            }
        } else {
            if (map?.getInt("isDownloadTask") == 1) {
                loadTaskAd(posId, map, params, valueCallback)
            } else {
                loadNativeAd(posId, valueCallback, params, null, null)
            }
        }
    }

    /**
     * Collects each asset's adInfoJson extra into one array and registers the asset by ticket.
     * Only an isDownloadTask of exactly false, not null, also hands the ad to
     * eventBridge.handleDownloadTaskAd. The answer is ret 0 "ad load", or ret 1 "adInfo is null"
     * when the array is empty.
     */
    fun handleLoadedAds(
        posId: String,
        adList: List<TMENativeAdAsset>,
        callback: ValueCallback<String>,
        isDownloadTask: Boolean?,
        isClickSwap: Boolean?
    ) {
        val jsonObject = JSONObject()
        val ads = JSONArray().apply {
            adList.forEach {
                put(it.getExtra("adInfoJson"))
                val ticket = it.getExtra("ticket") as? String ?: ""
                adAssetMap[ticket] = it
                if (isDownloadTask == false) {
                    eventBridge.handleDownloadTaskAd(ticket, it, it.getExtra("adInfoJson"), isClickSwap, posId)
                }
            }
        }
        jsonObject.put("adInfo", ads)
        var ret = 0
        var msg = "ad load"
        when {
            ads.length() == 0 -> {
                ret = 1
                msg = "adInfo is null"
            }
        }
        sendResult(ret, msg, ads, callback)
    }

    /**
     * Builds a MadReportEvent from the report JSON and sends it to the asset registered for
     * report.ticket. Any exception while reading or sending answers -1.
     */
    fun reportAd(jsonObject: JSONObject, valueCallback: ValueCallback<Int>) {
        try {
            val ticket = jsonObject.optJSONObject("report")?.optString("ticket")
            val exposeType = jsonObject.optInt("expose_type", 0)
            val exposePercent = jsonObject.optInt("expose_percent", 0)
            val exposeDuration = jsonObject.optInt("expose_duration", 0)
            val actionEntity = jsonObject.optInt("action_entity", 0)
            val actionCause = jsonObject.optString("action_cause")
            val action = jsonObject.optString("action")
            val clickPos = jsonObject.optInt("click_pos", 0)
            // video_see_info arrives as a string and is parsed first; parseVideoSeeInfo turns a
            // null parse into a null seeInfo.
            val seeInfo = parseVideoSeeInfo(jsonObject.optString("video_see_info").toJsonObject())
            val feedbackAction = jsonObject.optString("feedback_action", "")
            val isDownloadTask = jsonObject.optInt("isDownloadTask") == 1
            val adAsset = adAssetMap[ticket]
            Logger2.info(TAG, "reportAd action:$action ticket:$ticket " +
                    "actionEntity:$actionEntity actionCause:$actionCause isDownloadTask:$isDownloadTask")
            // With need_request_res set to 1 and an ad for the ticket, the answer comes later
            // through ReportCallback; otherwise it is 0 right away.
            val needCallback = jsonObject.optInt("need_request_res") == 1
            val callback = if (needCallback) ReportCallback(SoftReference(valueCallback)) else null
            // Completing a reward task does not depend on an asset being registered for the
            // ticket; it only needs the action, the flag and a non-blank ticket.
            if (action == "reward_receive" && isDownloadTask && !ticket.isNullOrBlank()) {
                ExecutorUtils.execute2(ExecutorType.SERIAL, CompleteTaskTask(eventBridge, ticket))
            }
            adAsset?.onMadEvent(MadReportEvent(action, actionCause, exposeType, exposeDuration, exposePercent, seeInfo,
                feedbackAction, actionEntity, clickPos).apply { retCallBack = SoftReference(callback) })
            if (callback == null || adAsset == null) {
                valueCallback.onReceiveValue(0)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "reportAd ${e.message}")
            valueCallback.onReceiveValue(-1)
        }
    }

    /**
     * Values from the SDK must be Boolean or null, since the cast throws on anything else; the
     * value is passed to ValueCallbackTask through runOnUi.
     */
    class ReportCallback<T>(val reference: SoftReference<T>) : ValueCallback<Any?> {
        override fun onReceiveValue(value: Any?) {
            ValueCallbackTask(this, value as Boolean?).runOnUi()
        }
    }

    /**
     * posId here carries a package name, as getApkInfo passes it. The context comes from
     * TmeAdsCore.context, then SdkEnv.application, then a reflective
     * ActivityThread.currentApplication call whose result is cached in SdkEnv.application; any
     * failure in that lookup is rethrown as IllegalStateException. Returns true only when the
     * package is installed, adInfo is present and an asset is registered for its ticket.
     */
    fun checkInstalledAndReport(posId: String, map: HippyMap?, promise: Promise?): Boolean {
        val context: Context = TmeAdsCore.context ?: try {
            // Without an SDK context, the current application is looked up through ActivityThread
            SdkEnv.application ?: run {
                val currentApplicationMethod: Method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        val installed = DeviceUtils.isAppInstalled(context, posId)
        if (installed) {
            val adInfo = map?.get("adInfo")
            if (adInfo == null) {
                Logger2.info(TAG, "checkInstalledAndReport adInfo is null ")
                return false
            }
            val jsonObject = adInfo.toJsonObject()
            // When adInfo does not parse, the ticket is empty and the lookup falls to the
            // empty-string key.
            val ticket = jsonObject?.optJSONObject("report")?.optString("ticket") ?: ""
            val adAsset = adAssetMap[ticket] ?: return false
            Logger2.info(TAG, "is installed and report")
            // Uses the rewardPass stored by the latest clickAd, not one taken from this request.
            val madReportEvent = MadReportEvent("download",
                actionEntity = 84,
                needCheckInstalled = true,
                rewardPass = rewardPass
            ).apply {
                retCallBack = SoftReference(InstalledCheckCallback(SoftReference(promise), promise, posId))
            }
            adAsset.onMadEvent(madReportEvent)
            return true
        }
        return false
    }

    /**
     * The result, expected as Boolean or null, is handed to DownloadResultTask through runOnUi.
     */
    class InstalledCheckCallback<T>(val reference: SoftReference<T>, promise: Promise?, val posId: String) : ValueCallback<Any?> {
        override fun onReceiveValue(value: Any?) {
            DownloadResultTask(this, value as Boolean?).runOnUi()
        }
    }

    /**
     * Click state written by clickAd and read by adActionListener; a rewardTime of -1 means no
     * reward threshold, and null means the reward for this click was already handled.
     */
    private var rewardTime: Int? = null
    private var adAsset: TMENativeAdAsset? = null
    private var rewardPass: String? = null
    private var rewardPassExt: String? = null
    private var isDownloadTask = false

    /**
     * Handles a landing-page return. Duration is 0 for status 1 and otherwise the time since
     * LandingPageRecordUtil.jumpStartTime. Status 3 sends a click event with actionEntity 66 and
     * rewardPassExt, then TMEAdJumpExtraRewardAction; other statuses send TMEAdJumpAction. Any
     * throwable is only logged.
     */
    private val adActionListener = object : AdActionListener() {
        override fun onAdJumpAction(status: Int, verifyContent: String?, needVerify: Boolean?, serverSeq: String?,
                                    amsLandingPageType: Int?) {
            try {
                super.onAdJumpAction(status, verifyContent, needVerify, serverSeq, amsLandingPageType)
                val map = HippyMap()
                val duration = when (status) {
                    1 -> 0L
                    else -> System.currentTimeMillis() - LandingPageRecordUtil.jumpStartTime
                }
                map.pushInt("type", LandingPageRecordUtil.landingPageType)
                map.pushInt("status", status)
                map.pushLong("duration", duration)
                map.pushString("token", token)
                map.pushString("posId", posId)
                map.pushString("extParams", extParams)
                map.pushInt("landingPageType", LandingPageRecordUtil.amsLandingPageType)
                // The jump event is left out when the reward event of an open-app page answers through its callback
                var sendJumpAction = true
                // The reward needs whole seconds strictly above rewardTime: with rewardTime 15,
                // 20500 ms gives 20 and rewards, while 15000 ms gives 15 and does not.
                if (status != 3) {
                    rewardTime?.let {
                        if (it != -1 && (duration / 1000) > it) {
                            if (!isDownloadTask) {
                                adAsset?.onMadEvent(MadReportEvent("reward", rewardPass = rewardPass))
                            } else {
                                // For download-task ads only landing page type 6 sends the reward;
                                // its result goes to ScriptResultCallback with the prepared map.
                                if (LandingPageRecordUtil.amsLandingPageType == 6) {
                                    adAsset?.let { asset ->
                                        asset.onMadEvent(MadReportEvent("reward", rewardPass = rewardPass).apply {
                                            retCallBack = SoftReference(ScriptResultCallback(this@EvvivoAdImpl, map))
                                        })
                                        sendJumpAction = false
                                    }
                                }
                            }
                            // Cleared even when a download-task ad of another page type sent no
                            // reward, so a click allows at most one reward.
                            rewardTime = null
                        }
                    }
                }
                val sendEventName: String
                val module = when (status) {
                    3 -> {
                        adAsset?.onMadEvent(MadReportEvent("click", actionEntity = 66,
                                rewardPass = rewardPassExt))
                        sendEventName = "TMEAdJumpExtraRewardAction"
                        engineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                    }
                    else -> {
                        sendEventName = "TMEAdJumpAction"
                        if (sendJumpAction) {
                            engineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                        } else {
                            null
                        }
                    }
                }
                module?.receiveNativeEvent(sendEventName, map)
                Logger2.info(TAG, "adJumpAction call $rewardTime send evvivo, posId = $posId " +
                        "hasRewardPass = ${rewardPass?.isNotEmpty()} status=$status rewardPassExt = $rewardPassExt")
            } catch (e: Throwable) {
                Logger2.error(TAG, "send evvivo error, posId = $posId, msg = ${e.message}")
            }
        }
    }

    /**
     * Written by clickAd and pushed into every jump event map by adActionListener.
     */
    private var extParams: String? = null
    private var posId: String? = null
    private var token: String? = null
    /**
     * The map must carry adInfo as a JSON object string, since JSONObject throws on an empty or
     * malformed one and clickAd does not catch it. isDownloadTask is updated before the ticket
     * check, and caching happens before the asset lookup, so both still take effect when false is
     * returned.
     */
    fun clickAd(jsonObject: JSONObject?, map: HippyMap): Boolean {
        val adInfo = map.getString("adInfo") ?: ""
        var pkgName = ""
        val ticket = jsonObject?.optJSONObject("report")?.optString("ticket")
        val actionEntity = jsonObject?.optInt("action_entity")
        val actionCause = jsonObject?.optString("action_cause")
        val landingPage = JSONObject(adInfo).optJSONObject("landing_page")
        landingPage?.let {
            pkgName = landingPage.optString("pkg_name") ?: ""
        }
        isDownloadTask = jsonObject != null && jsonObject.optInt("isDownloadTask") == 1
        if (ticket.isNullOrEmpty()) {
            Logger2.debug(TAG, "ticket is null")
            return false
        }
        if (isDownloadTask) {
            Logger2.info(TAG, "clickAd is downloadTask ad ")
            eventBridge.cacheClickAd(pkgName, ticket, adInfo)
            eventBridge.registerApk()
        } else if (map.getInt("needCachedClickAd") == 1) {
                Logger2.info(TAG, "clickAd save ad")
                try {
                    // Saved clicks are stored under the MD5 of the ticket on the IO executor; a
                    // hashing failure is logged and the click goes on.
                    val md5: String = Md5Utils2.md5(ticket)
                    ExecutorUtils.execute2(ExecutorType.IO, AdSaveTask(md5, adInfo))
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(TAG, "saveAd error", e)
                }
        }
        val adAsset = adAssetMap[ticket]
        if (adAsset == null) {
            Logger2.debug(TAG, "ad is null")
            return false
        }
        val event = MadReportEvent("ad_web_click")
        actionEntity?.apply { event.actionEntity = this }
        actionCause?.apply { event.cause = this }
        // optString gives an empty string, not null, for a missing key, so pos_id and "{}" are
        // used only when jsonObject is null; rewardTime defaults to -1 for a missing key.
        posId = jsonObject?.optString("adId") ?: adAsset.getExtra("pos_id")?.toString()
        extParams = jsonObject?.optString("custom_param") ?: "{}"
        token = adAsset.verifyContent
        this@EvvivoAdImpl.adAsset = adAsset
        rewardPass = jsonObject?.optString("rewardPass")
        rewardPassExt = jsonObject?.optString("rewardPassExt")
        rewardTime = jsonObject?.optInt("rewardTime", -1)
        // The fields above must be set before this call, because the registered adActionListener
        // reads them when the jump later reports back.
        LandingPageRecordUtil.startJumpLandingPage(
                adReqSeq = adAsset.serverSeq,
                adJumpActionCallBack = adActionListener,
                needShowRewardFinishAlert = adAsset.getExtra("need_show_reward_finish_alert") == 1,
                rewardFinishAlertText = adAsset.getExtra("reward_finish_alert_text") as? String,
                seeTime = adAsset.getExtra("vip_earning_image_txt_see_time") as? Int)
        adAsset.onMadEvent(event)
        return true
    }

    companion object {
        private const val TAG = "EvvivoAdImpl"
    }
}
