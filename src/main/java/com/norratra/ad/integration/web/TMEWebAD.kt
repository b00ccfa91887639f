/*
 * Connects a web page to the ad SDK through a JsBridge: initWebBridge registers named handlers,
 * each of which reads the page's JSON, calls into WebAdImpl, its loader or its reward store, and
 * answers through the response callback that came with that call. Most handlers only log when the
 * data is not a JSONObject, so the page gets no reply. The handlers share loadAdParams, which
 * reqAd, reqActiveTask and reqRewardAd change in place, and a map of reward sessions keyed mostly
 * as posId_rewardSourceID. Callers construct the object, call initWebBridge before the page uses
 * the bridge, forward URLs through shouldOverrideUrlLoading and call release when done.
 */
package com.norratra.ad.integration.web

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.download.interfaces.APKDownloadListener
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.report.core.data.model.VideoSeeInfo
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.env.AdConfigHolder
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.webdownload.CompleteTaskTask
import com.norratra.ad.webdownload.TaskConfigRunnable
import com.norratra.ad.web.ad.ApkInfoTask
import com.norratra.ad.web.ad.ReportDownloadCallback
import com.norratra.ad.web.ad.CacheReleaseCallback
import com.norratra.ad.web.ad.WebAdImpl
import com.norratra.ad.web.session.WebAdSession
import com.norratra.ad.j.f.f.RewardCallbackHelper
import com.norratra.ad.web.bridge.JsBridge
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.common.util.view.ViewUtils
import java.lang.ref.SoftReference
import org.json.JSONObject

/**
 * loadAdParams is one shared, mutable object: handlers read the field at call time, so
 * setLoadParams changes what every later request uses.
 */
public class TMEWebAD(context: Context, webView: IWebViewBridgeProxy, private var loadAdParams: LoadAdParams) {

    /**
     * The handlers reach assets by ticket, the download manager and extParam through its loader,
     * and reward sessions through its store.
     */
    private val webAdImpl: WebAdImpl
    /**
     * Every handler is registered on this bridge, and each handler answers the page through the
     * per-call response callback.
     */
    private val webBridge: JsBridge

    /**
     * Must run before the page calls any handler. It flags the current params, registers all
     * handlers and finally hands the bridge to webAdImpl as its webView, which reqRewardAd later
     * copies into the reward store.
     */
    fun initWebBridge() {
        // Re-applies the web_ad_switch flag to the params given to the constructor.
        setLoadParams(loadAdParams)
        // Each load first writes a fresh trace id into the shared params, so every request carries
        // its own id.
        webBridge.registerHandler("reqAd") { data, responseCallback ->
            Logger2.info(TAG, "req data: $data")
            if (data is JSONObject) {
                updateTraceId(loadAdParams)
                webAdImpl.loadAd(data, loadAdParams, ReqAdCallback<JSONObject>(responseCallback))
            } else {
                Logger2.info(TAG, "req jsonError")
            }
        }
        // The integer result is not answered here; ExposeAdCallback moves it to an
        // ExposeResultTask on the main thread.
        webBridge.registerHandler("exposeAd") { data, responseCallback ->
            if (data is JSONObject) {
                webAdImpl.expoAd(data, ExposeAdCallback(responseCallback))
            } else {
                Logger2.info(TAG, "exposeAd jsonError")
            }
        }
        webBridge.registerHandler("clickAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "clickAd")
                // The integer result goes straight to the page, with no thread switch in this
                // code.
                webAdImpl.clickAd(data, ValueCallback<Int> { responseCallback.onResponse(it) })
            } else {
                Logger2.info(TAG, "clickAd jsonError")
            }
        }
        webBridge.registerHandler("releaseAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "releaseAd: $data")
                // release() at the end calls the same method with null data and a null callback.
                webAdImpl.loader.release(data, ValueCallback<Int> { responseCallback.onResponse(it) })
            } else {
                Logger2.info(TAG, "releaseAd jsonError")
            }
        }
        // There are two paths. If the ticket in adInfo.report matches an asset held by the loader,
        // the event goes to that asset; otherwise the raw fields go to MADOuterReporter.
        webBridge.registerHandler("reportAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "reportAd")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val webAdStore = webAdImpl.loader
                val adInfo = ViewUtils.parseJson(data.optString("adInfo"))
                val report = adInfo?.optJSONObject("report")
                var amsExposeId = ""
                // The ticket is empty when adInfo is missing or unparsable or has no report
                // object, and an empty ticket is looked up like any other key. Example: adInfo
                // {"report":{"ticket":"t1"}} gives t1.
                val ticket = report?.optString("ticket") ?: ""
                val asset = webAdStore.assetsByTicket[ticket]
                val action = data.optString("action")
                // Only the exact value 1 marks a download task; a missing key reads as 0.
                val isDownloadTask = data.optInt("isDownloadTask") == 1
                Logger2.info("WebAdImpl", "reportAd action:$action ticket:$ticket isDownloadTask:$isDownloadTask")
                // With need_request_res == 1 the reply comes from CacheReleaseCallback. Otherwise
                // the page gets 0 right after dispatch (see below). The callback is held only
                // softly.
                val retCallback = if (data.optInt("need_request_res") == 1) {
                    CacheReleaseCallback<Any>(SoftReference(callback))
                } else {
                    null
                }
                if (asset == null) {
                    // Missing numeric keys read as 0 here, because optLong and optInt are called
                    // without defaults.
                    val posId = data.optLong("pos_id")
                    val exposeType = data.optInt("expose_type")
                    val actionEntity = data.optInt("action_entity")
                    val actionCause = data.optString("action_cause")
                    val clickPos = data.optInt("click_pos")
                    val sceneId = data.optString("scene_id")
                    val extra = data.optString("extra")
                    // Only download tasks carry an expose id, taken from verify_str inside the
                    // activeInfo JSON text.
                    if (isDownloadTask) {
                        try {
                            val activeInfo = data.optString("activeInfo")
                            amsExposeId = JSONObject(activeInfo).optString("verify_str")
                        } catch (e: Exception) {
                            // missing or malformed activeInfo leaves the expose id empty
                        }
                    }
                    Logger2.info("WebAdImpl", "report  amsExposeId $amsExposeId ")
                    // retCallback is non-null only when need_request_res is 1, so only then can
                    // the reporter answer the page.
                    MADOuterReporter.reportSimpleEventGeneral(
                        action, posId, null, null, null, actionCause, exposeType, null, actionEntity, clickPos,
                        extra, null, null, null, null, null, null, null, sceneId, null, null, null, amsExposeId,
                        null, retCallback
                    )
                } else {
                    // Missing fields default to 0, and action_cause defaults to an empty string.
                    val exposeType = data.optInt("expose_type", 0)
                    val exposePercent = data.optInt("expose_percent", 0)
                    val exposeDuration = data.optInt("expose_duration", 0)
                    val actionEntity = data.optInt("action_entity", 0)
                    val actionCause = data.optString("action_cause")
                    val clickPos = data.optInt("click_pos", 0)
                    // A VideoSeeInfo is built only when video_see_info parses as JSON; keys
                    // missing from it read as 0.
                    val videoSeeJson = ViewUtils.parseJson(data.optString("video_see_info"))
                    val videoSeeInfo = if (videoSeeJson != null) {
                        VideoSeeInfo().apply {
                            videoReportType = videoSeeJson.optInt("video_report_type")
                            videoBeginTime = videoSeeJson.optInt("video_begin_time")
                            videoEndTime = videoSeeJson.optInt("video_end_time")
                            videoBeginFrame = videoSeeJson.optInt("video_begin_frame")
                            videoEndFrame = videoSeeJson.optInt("video_end_frame")
                            videoPlayPosition = videoSeeJson.optInt("video_play_position")
                            videoPlayType = videoSeeJson.optInt("video_play_type")
                            videoEndType = videoSeeJson.optInt("video_end_type")
                            videoPlayError = videoSeeJson.optInt("video_play_error")
                            videoDuration = videoSeeJson.optInt("video_duration")
                            videoPlayDuration = videoSeeJson.optInt("video_play_duration")
                            videoReplayCount = videoSeeJson.optInt("video_replay_count")
                        }
                    } else {
                        null
                    }
                    val feedbackAction = data.optString("feedback_action", "")
                    // A reward_receive on a download task also queues CompleteTaskTask for this
                    // ticket on the SERIAL executor before the event reaches the asset.
                    if (action == "reward_receive" && isDownloadTask) {
                        val taskManager = webAdStore.downloadManager
                        ExecutorUtils.execute2(ExecutorType.SERIAL, CompleteTaskTask(taskManager, ticket))
                    }
                    val event = MadReportEvent(
                        action, actionCause, exposeType, exposeDuration, exposePercent, videoSeeInfo,
                        feedbackAction, actionEntity, clickPos
                    )
                    // The SoftReference is created even when retCallback is null, so the event
                    // always carries a reference object.
                    event.retCallBack = SoftReference(retCallback)
                    asset.onMadEvent(event)
                }
                // This runs after both branches, so the immediate 0 reply comes after the event
                // has been handed to the asset or the reporter.
                if (data.optInt("need_request_res") != 1) {
                    callback.onReceiveValue(0)
                }
            } else {
                Logger2.info(TAG, "releaseAd jsonError")
            }
        }
        // Replies are JSON text, not JSONObject; an empty pkgName is answered at once with
        // {"ret":1}.
        webBridge.registerHandler("getApkInfo") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "getApkInfo")
                val callback = ValueCallback<String> { responseCallback.onResponse(it) }
                val webAdStore = webAdImpl.loader
                val pkgName: String = data.optString("pkgName") ?: ""
                if (pkgName.isEmpty()) {
                    val jsonObject = JSONObject()
                    jsonObject.put("ret", 1)
                    callback.onReceiveValue(jsonObject.toString())
                } else {
                    Logger2.info("WebAdImpl", "getApkInfo name :$pkgName ")
                    // The context is resolved in order: TmeAdsCore.appContext, then
                    // SdkEnv.application, then ActivityThread.currentApplication by reflection,
                    // cached into SdkEnv.application. Any throwable, including a null result
                    // failing the Application cast, becomes an IllegalStateException thrown out of
                    // the handler.
                    val context: Context = TmeAdsCore.appContext ?: try {
                        SdkEnv.application ?: run {
                            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val application = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            SdkEnv.application = application as Application
                            application
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                    // Installed apps that come with adInfo are answered through
                    // ReportDownloadCallback. Every other case is answered by ApkInfoTask on a
                    // background thread. If no asset matches the ticket, ApkInfoTask answers
                    // instead.
                    var reported = true
                    // Only installed packages whose request carries adInfo can take the reporting
                    // path.
                    if (DeviceUtils.isAppInstalled(context, pkgName)) {
                        if (data.optString("adInfo").isNotEmpty()) {
                            val adInfo = ViewUtils.parseJson(data.optString("adInfo"))
                            val report = adInfo?.optJSONObject("report")
                            // The ticket is read the same way as in reportAd; an asset that is not
                            // found sends the request to ApkInfoTask.
                            val ticket = report?.optString("ticket") ?: ""
                            val asset = webAdStore.assetsByTicket[ticket]
                            Logger2.info("WebAdImpl", "is installed and report")
                            // Arguments are positional; keep their order. The extra info is the
                            // custom params of the ad clicked last.
                            val event = MadReportEvent(
                                "download", null, 0, null, null, null, null, 84, null, null, null, null,
                                needCheckInstalled = true
                            )
                            event.extraMsg = webAdStore.extParam
                            val callbackRef = SoftReference<Any>(callback)
                            event.retCallBack = SoftReference(ReportDownloadCallback(callbackRef, callback, pkgName))
                            if (asset != null) asset.onMadEvent(event) else reported = false
                        } else {
                            Logger2.info("WebAdImpl", "checkInstalledAndReport adInfo is null ")
                            reported = false
                        }
                    } else {
                        reported = false
                    }
                    if (!reported) {
                        ViewUtils.post(ApkInfoTask(pkgName, callback))
                    }
                }
            } else {
                Logger2.info(TAG, "getApkInfo jsonError")
            }
        }

        // Request data is ignored. The listener is registered with GlobalSetting, and every later
        // download callback is pushed to the page on the main thread as a TMEAdApkDownloadEvent.
        webBridge.registerHandler("registerAPKDownloadListener") { _, responseCallback ->
            Logger2.info(TAG, "registerAPK")
            try {
                GlobalSetting.registerTangramAPKDownloadListener(APKDownloadListener { info: MediaCustomDownloaderCallBackInfo? ->
                    ViewUtils.runOnMainThread {
                        try {
                            if (TmeAdsCore.isTestEnvironment) {
                                Logger2.info("APKDownloadListener", "info: ${info?.pkgName} ${info?.status}  ${info?.eCode}")
                            }
                            val jsonObject = JSONObject()
                            // A null info gives {"status":0,"ret":0,"pkgName":""}.
                            jsonObject.put("status", info?.status ?: 0)
                            jsonObject.put("ret", info?.eCode ?: 0)
                            jsonObject.put("pkgName", info?.pkgName ?: "")
                            // A null response callback is passed, so no reply from the page is
                            // handled.
                            webBridge.callHandler("TMEAdApkDownloadEvent", jsonObject.toString(), null)
                        } catch (e: Exception) {
                            Logger2.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                        }
                    }
                })
            } catch (e: Exception) {
                Logger2.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                ViewUtils.runOnMainThread(RegisterApkFailureTask(responseCallback))
                // This return keeps the ret 0 success reply below from following the failure
                // reply.
                return@registerHandler
            }
            // Sent once the registration attempt returns without throwing.
            val jsonObject = JSONObject()
            jsonObject.put("ret", 0)
            responseCallback.onResponse(jsonObject)
        }

        // Replies ret 0 and does nothing else; no call is made to GlobalSetting here.
        webBridge.registerHandler("unregisterAPKDownloadListener") { _, responseCallback ->
            val jsonObject = JSONObject()
            jsonObject.put("ret", 0)
            responseCallback.onResponse(jsonObject)
        }

        // Like reqAd, this writes a fresh trace id first, then points the loader's loadParams at
        // the same shared params object.
        webBridge.registerHandler("reqActiveTask") { data, responseCallback ->
            Logger2.info(TAG, "req task data: $data")
            if (data is JSONObject) {
                updateTraceId(loadAdParams)
                val params = loadAdParams
                val callback = ValueCallback<JSONObject> { responseCallback.onResponse(it) }
                val webAdStore = webAdImpl.loader
                webAdStore.loadParams = params
                val posId = data.optString("posId")
                if (posId.isEmpty()) {
                    // Result code 3 is the missing-posId answer, the same one getTaskConfig uses.
                    webAdStore.sendResult(3, callback = callback)
                } else {
                    // The loader builds its params from this request before fetchActiveTask runs
                    // with the shared params.
                    webAdStore.buildLoadAdParams(data)
                    webAdStore.downloadManager.fetchActiveTask(posId, params, callback)
                }
            } else {
                Logger2.info(TAG, "req jsonError")
            }
        }
        // Unlike reqActiveTask, this handler leaves the trace id and the loader's params
        // unchanged; the fetch runs as a TaskConfigRunnable on the SERIAL executor.
        webBridge.registerHandler("getTaskConfig") { data, responseCallback ->
            Logger2.info(TAG, "getTaskConfig data: $data")
            if (data is JSONObject) {
                val callback = ValueCallback<JSONObject> { responseCallback.onResponse(it) }
                val webAdStore = webAdImpl.loader
                val posId = data.optString("posId")
                if (posId.isEmpty()) {
                    webAdStore.sendResult(3, callback = callback)
                } else {
                    val taskManager = webAdStore.downloadManager
                    ExecutorUtils.execute2(ExecutorType.SERIAL, TaskConfigRunnable(taskManager, posId, callback))
                }
            } else {
                Logger2.info(TAG, "req jsonError")
            }
        }
        rewardAdBridge()
        // This runs after all handlers are registered; reqRewardAd reads webAdImpl.webView when it
        // is called, not when it is registered.
        webAdImpl.webView = webBridge
    }

    /**
     * Reward sessions live in store.sessions. reqRewardAd, showRewardAd, closeRewardAd,
     * cacheRewardAd and removeRewardAd build the key as posId_rewardSourceID, with -1 for a
     * missing source (posId p1, source 2 gives p1_2). The other handlers use store.buildKey(data).
     */
    private fun rewardAdBridge() {
        // Nothing is replied here. The page callback is stored on the session for later events,
        // replacing any earlier one, and is dropped when no session matches.
        webBridge.registerHandler("rewardEventCallBack") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "rewardEventCallBack: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                val session = rewardAdImpl.sessions[rewardAdImpl.buildKey(data)]
                if (session != null) {
                    session.eventCallback = callback
                }
            } else {
                Logger2.info(TAG, "rewardEventCallBack jsonError")
            }
        }
        webBridge.registerHandler("receiveReward") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "receiveReward: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                val session = rewardAdImpl.sessions[rewardAdImpl.buildKey(data)]
                if (session != null) {
                    session.receiveReward(callback)
                } else {
                    // Result code 1 tells the page there is no session for this key.
                    RewardCallbackHelper.notifyResult(1, null, null, null, callback)
                }
            } else {
                Logger2.info(TAG, "receiveReward jsonError")
            }
        }

        // With no matching session, the page gets no reply and only the log line is written.
        webBridge.registerHandler("reportRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "reportRewardAd: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                val session = rewardAdImpl.sessions[rewardAdImpl.buildKey(data)]
                val exposeType = data.optInt("expose_type", 0)
                val exposePercent = data.optInt("expose_percent", 0)
                val exposeDuration = data.optInt("expose_duration", 0)
                val actionEntity = data.optInt("action_entity", 0)
                val actionCause = data.optString("action_cause")
                val action = data.optString("action")
                val clickPos = data.optInt("click_pos", 0)
                val feedbackAction = data.optString("feedback_action", "")
                // A missing rewardSourceID becomes the string -1, which means that no sceneId is
                // set on the event.
                val sourceId = data.optInt("rewardSourceID", -1).toString()
                if (session != null) {
                    val event = MadReportEvent(
                        action, actionCause, exposeType, exposeDuration, exposePercent, null, feedbackAction,
                        actionEntity, clickPos
                    )
                    if (sourceId != "-1") {
                        event.sceneId = sourceId
                    }
                    session.report(event, callback)
                }
                Logger2.info("RewardAdImpl", "reportAd action:$action  actionEntity:$actionEntity actionCause:$actionCause")
            } else {
                Logger2.info(TAG, "receiveReward jsonError")
            }
        }

        // This mutates the shared params: trace id, custom_param entries, member level, login ids
        // and experiment ids. It then loads through the session stored under posId_rewardSourceID.
        webBridge.registerHandler("reqRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "reqRewardAd: $data")
                updateTraceId(loadAdParams)
                val params = loadAdParams
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                // The reward store takes the loader from webAdImpl.webView, which initWebBridge
                // set to this bridge.
                rewardAdImpl.webAdLoader = webAdImpl.webView
                try {
                    // When the value from putMap is not a MutableMap, the safe cast gives null and
                    // the extParam keys are skipped.
                    val customParam = params.putMap("custom_param") as? MutableMap<String, Any>
                    val memberLevel = data.optInt("memberLevel")
                    val loginAppId = data.optString("loginAppId")
                    val loginOpenId = data.optString("loginOpenId")
                    val cusJsonStr = data.optString("extParam")
                    // Zero or empty inputs are not written, so the shared params keep whatever an
                    // earlier call stored under these keys.
                    if (memberLevel != 0) {
                        params.putInt("member_level", memberLevel)
                    }
                    if (loginAppId.isNotEmpty()) {
                        params.putString("login_app_id", loginAppId)
                    }
                    if (loginOpenId.isNotEmpty()) {
                        params.putString("login_open_id", loginOpenId)
                    }
                    val experimentId = data.optJSONArray("experimentId")
                    if (cusJsonStr.isNotEmpty()) {
                        try {
                            // Each key of the extParam JSON is copied into custom_param; for
                            // example {"a":1,"b":"x"} adds a→1 and b→"x". Malformed JSON is only
                            // logged.
                            val customJson = JSONObject(cusJsonStr)
                            val keys = customJson.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val value = customJson.opt(key)
                                if (value != null && customParam != null) {
                                    customParam[key] = value
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.error("RewardAdImpl", "customParam paramsCovert ${e.message}")
                        }
                    }
                    // An empty or missing array leaves experiment_id as it was.
                    if (experimentId != null && experimentId.length() > 0) {
                        val list = ArrayList<String>()
                        for (i in 0 until experimentId.length()) {
                            list.add(experimentId.getString(i))
                        }
                        params.putArray("experiment_id", list.toTypedArray())
                    }
                } catch (e: Exception) {
                    Logger2.error("RewardAdImpl", "paramsCovert ${e.message}")
                }
                Logger2.info("RewardAdImpl", "paramsCovert $params")
                // An empty posId is answered with result code 5 and message params null.
                if (data.optString("posId").isEmpty()) {
                    RewardCallbackHelper.notifyResult(5, "params null", null, null, callback)
                } else {
                    val posId = data.optString("posId")
                    val sourceId = data.optInt("rewardSourceID", -1).toString()
                    val key = posId + "_" + sourceId
                    var session = rewardAdImpl.sessions[key]
                    // An existing session for this key is reused; otherwise a new one bound to the
                    // store's loader is created and stored.
                    if (session == null) {
                        session = WebAdSession(rewardAdImpl.webAdLoader)
                        rewardAdImpl.sessions[key] = session
                    }
                    // needCallbackAdInfo defaults to false.
                    val needAdInfo = data.optBoolean("needCallbackAdInfo", false)
                    Logger2.debug("RewardAdImpl", "reqRewardAd needAdInfo:  $needAdInfo")
                    session.load(rewardAdImpl.context, posId, sourceId, params, callback, false, needAdInfo)
                }
            } else {
                Logger2.info(TAG, "reqRewardAd jsonError")
            }
        }

        // Shows the session stored under posId_rewardSourceID. If that session is missing or
        // cannot show, a session loaded for a linked source may be used instead.
        webBridge.registerHandler("showRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "showRewardAd: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                val posId = data.optString("posId")
                val sourceId = data.optInt("rewardSourceID", -1).toString()
                val customFlowInfo = data.optJSONObject("customFlowInfo")
                val key = posId + "_" + sourceId
                var session = rewardAdImpl.sessions[key]
                // Every source id except "0" tries the linked lookup, including the -1 used for a
                // missing source.
                if (session == null || !session.canShowAd()) {
                    // fall back to a ready session loaded for a linked reward source
                    var linkedSession: WebAdSession? = null
                    if (sourceId != "0") {
                        val linkedKey = AdSourceMapManager.getPosId(posId, sourceId)
                        if (linkedKey != null && linkedKey.isNotEmpty()) {
                            // Picks the first session in the map's iteration order whose sceneTag
                            // equals the linked key.
                            linkedSession = rewardAdImpl.sessions.entries
                                .firstOrNull { it.value.sceneTag == linkedKey }?.value
                        }
                    }
                    if (linkedSession != null) {
                        session = linkedSession
                    }
                }
                // The fallback session is checked here as well, so a linked session that cannot
                // show ends in the error reply.
                if (session != null && session.canShowAd()) {
                    // The chosen session is also stored under this request's key, so later close,
                    // cache and remove calls with the same posId and source find it; a linked
                    // session then sits under two keys.
                    rewardAdImpl.sessions[key] = session
                    // customFlowInfo goes to both the loaded and the shown ad, while the reward
                    // pass fields and passthrough map go only to the loaded ad.
                    session.loadedAd?.setCustomFlowInfo(customFlowInfo)
                    session.shownAd?.setCustomFlowInfo(customFlowInfo)
                    val rewardPass = data.optString("rewardPass")
                    session.loadedAd?.setRewardPass(rewardPass)
                    val rewardPassExt = data.optString("rewardPassExt")
                    session.loadedAd?.setRewardPassExt(rewardPassExt)
                    val reportExtra = HashMap<String, Any>()
                    // report_passthrough is always put, and it is an empty string when the page
                    // sent none.
                    reportExtra["report_passthrough"] = data.optString("report_passthrough")
                    session.loadedAd?.setReportPassThroughMap(reportExtra)
                    session.show(rewardAdImpl.context, callback)
                } else {
                    // Result code 3 covers both a missing session and one that cannot show.
                    RewardCallbackHelper.notifyResult(3, "show error", null, null, callback)
                }
            } else {
                Logger2.info(TAG, "showRewardAd jsonError")
            }
        }
        // Only an ad that is being shown is closed. Every outcome replies code 0; the message
        // tells the failures apart, and success has no message.
        webBridge.registerHandler("closeRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "closeRewardAd: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                val key = data.optString("posId") + "_" + data.optInt("rewardSourceID", -1).toString()
                Logger2.debug("RewardAdImpl", "closeRewardAd key:$key")
                val session = rewardAdImpl.sessions[key]
                val message: String
                if (session != null) {
                    val showingAd = session.shownAd
                    if (showingAd != null) {
                        showingAd.closeAD()
                        RewardCallbackHelper.notifyResult(0, null, null, null, callback)
                        return@registerHandler
                    }
                    message = "no ad"
                } else {
                    message = "close ad fail"
                }
                RewardCallbackHelper.notifyResult(0, message, null, null, callback)
            } else {
                Logger2.info(TAG, "closeRewardAd jsonError")
            }
        }

        // Same shape as closeRewardAd: only the ad being shown is cached, and every reply uses
        // code 0 with a message only on failure.
        webBridge.registerHandler("cacheRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "cacheRewardAd: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                Logger2.debug("RewardAdImpl", "cacheRewardAd start")
                val key = data.optString("posId") + "_" + data.optInt("rewardSourceID", -1).toString()
                Logger2.debug("RewardAdImpl", "cacheRewardAd key:$key")
                val session = rewardAdImpl.sessions[key]
                val message: String
                if (session != null) {
                    val showingAd = session.shownAd
                    if (showingAd != null) {
                        showingAd.cacheCurrentAd()
                        RewardCallbackHelper.notifyResult(0, null, null, null, callback)
                        return@registerHandler
                    }
                    message = "no ad on show"
                } else {
                    message = "cache ad fail"
                }
                RewardCallbackHelper.notifyResult(0, message, null, null, callback)
            } else {
                Logger2.info(TAG, "cacheRewardAd jsonError")
            }
        }
        // The ad being shown is preferred over the loaded one. The session itself stays in the map
        // after its ad is removed.
        webBridge.registerHandler("removeRewardAd") { data, responseCallback ->
            if (data is JSONObject) {
                Logger2.info(TAG, "removeRewardAd: $data")
                val callback = ValueCallback<Any?> { responseCallback.onResponse(it) }
                val rewardAdImpl = webAdImpl.store
                Logger2.debug("RewardAdImpl", "removeRewardAd start")
                val key = data.optString("posId") + "_" + data.optInt("rewardSourceID", -1).toString()
                Logger2.debug("RewardAdImpl", "removeRewardAd key:$key")
                val session = rewardAdImpl.sessions[key]
                val message: String
                if (session != null) {
                    val rewardAd = session.shownAd ?: session.loadedAd
                    if (rewardAd != null) {
                        rewardAd.removeCacheAd()
                        RewardCallbackHelper.notifyResult(0, null, null, null, callback)
                        return@registerHandler
                    }
                    message = "no ad to remove"
                } else {
                    message = "cache ad fail"
                }
                RewardCallbackHelper.notifyResult(0, message, null, null, callback)
            } else {
                Logger2.info(TAG, "removeRewardAd jsonError")
            }
        }
     }

    /**
     * Releases everything the loader holds, drops all reward sessions without calling anything on
     * them, then releases the bridge.
     */
    fun release() {
        webAdImpl.loader.release(null, null)
        webAdImpl.store.sessions.clear()
        webBridge.release()
    }

    /**
     * Each call overwrites trace_id with the value from AdConfigHolder.getRequestId().
     */
    private fun updateTraceId(adParams: LoadAdParams) {
        adParams.putString("trace_id", AdConfigHolder.getRequestId())
    }

    /**
     * The replacement takes effect for handlers at their next call. The loader keeps the old
     * object as loadParams until reqActiveTask runs again.
     */
    fun setLoadParams(adParams: LoadAdParams) {
        this.loadAdParams = adParams
        adParams.putBoolean("web_ad_switch", true)
    }

    /**
     * The decision comes entirely from the bridge; a host web view client must route URLs here for
     * it to apply.
     */
    public fun shouldOverrideUrlLoading(url: String?): Boolean = webBridge.shouldOverrideUrlLoading(url)

    companion object {
        const val TAG = "TMEWebAD"
    }

    /**
     * Creates the ad implementation and the bridge over the given web view. No handlers exist
     * until initWebBridge is called.
     */
    init {
        TMEAds.isInitialized()
        webAdImpl = WebAdImpl(context)
        webBridge = JsBridge(webView)
    }

}
