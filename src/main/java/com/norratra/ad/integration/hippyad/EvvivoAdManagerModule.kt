/*
 * Bridges JS calls from the Hippy bridge to two ad delegates: EvvivoAdImpl for normal ads, active
 * tasks, task config and APK info, and EvvivoRewardAd for reward videos. Both delegates are built
 * in init from an application-level context. Many methods first check the HippyMap and resolve a
 * numeric code for bad input (6 or 7), then forward the call; click and report paths copy every
 * other non-null top-level entry into the adInfo JSON first. convertAdParams turns userInfo into
 * LoadAdParams and fills gaps from TmeAdsCore. A global APK download listener pushes status events
 * to JS while registered, and both release and unregisterAPKDownloadListener remove it.
 */
package com.norratra.ad.integration.hippyad

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.download.interfaces.APKDownloadListener
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.norratra.ad.TMEAds
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.FileDeleteTask
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.common.util.ext.toJsonObject
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.evvivo.bridge.EvvivoAdImpl
import com.norratra.ad.evvivo.bridge.EvvivoRewardAd
import com.norratra.ad.evvivo.bridge.RestoreAdsTask
import com.norratra.ad.webdownload.TaskConfigRunnable
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.integration.MADOuterReporter
import org.json.JSONObject
import java.lang.ref.SoftReference

/**
 * Evvivo exposes this class to JS as "TMEEvvivoAdManagerModule". Methods run on the bridge thread,
 * so UI work must switch to the main thread, as the download listener does.
 */
@HippyNativeModule(name = "TMEEvvivoAdManagerModule", thread = HippyNativeModule.Thread.BRIDGE)
class EvvivoAdManagerModule(val evvivoEngineContext: HippyEngineContext?) : HippyNativeModuleBase(evvivoEngineContext) {

    /**
     * Normal-ad delegate, used for loading, clicks, reports, active tasks, task config and APK
     * info; its adAssetMap maps report tickets to loaded ads, and release removes entries from it.
     */
    var evvivoNormalAd: EvvivoAdImpl
    // 激励视频管理器
    var evvivoRewardAd: EvvivoRewardAd

    /**
     * Both delegates need an Application-level context. Lookup order is TmeAdsCore.context, then
     * SdkEnv.application, then ActivityThread.currentApplication by reflection. A reflected result
     * is stored in SdkEnv.application, so the second lookup below does not reflect again.
     */
    init {
        TMEAds.isInitialized()
        val normalAdContext: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    // 通过反射获取当前 Application
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                // Any failure, including a null or non-Application result from reflection failing
                // the cast, becomes this IllegalStateException, so constructing the module fails.
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        evvivoNormalAd = EvvivoAdImpl(normalAdContext, evvivoEngineContext)
        val rewardAdContext: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    // 通过反射获取当前 Application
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
        } else {
            TmeAdsCore.context!!
        }
        evvivoRewardAd = EvvivoRewardAd(rewardAdContext, evvivoEngineContext)
    }

    /**
     * Resolves 6 when param is null or userInfo cannot be converted; otherwise EvvivoAdImpl gets
     * both the converted params and the raw param, and its string result resolves the promise
     * through StringPromiseCallback.
     */
    @HippyMethod(name = "loadAd")
    fun loadAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "loadAd param:  $param")
        // A missing posId is passed on as an empty string; EvvivoAdImpl decides if that is valid.
        val posId = param?.getString("posId") ?: ""
        val adParams = convertAdParams(param)
        adParams ?: run {
            promise?.resolve(6)
            return
        }
        evvivoNormalAd.loadAd(posId, adParams, param, StringPromiseCallback(promise))
    }

    /**
     * Only a null param is rejected here, with 7; a null posId or a null result from
     * convertAdParams is passed on to loadActiveTask as it is, and its string result resolves the
     * promise.
     */
    @HippyMethod(name = "reqActiveTask")
    fun reqActiveTask(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "reqActiveTask")
        param ?: run {
            promise?.resolve(7)
            return
        }
        val posId = param.getString("posId")
        val adParams = convertAdParams(param)
        evvivoNormalAd.loadActiveTask(posId, adParams, ActiveTaskPromiseCallback(promise))
    }

    /**
     * Returns null only when param is null or userInfo cannot become a JSON object. Each empty
     * field falls back to TmeAdsCore, openudid included. Example:
     * {"userInfo":{"type":2}} gives loginType "weixin", and uin, level, openId and appId come from
     * TmeAdsCore.
     */
    private fun convertAdParams(param: HippyMap?): LoadAdParams? {
        param ?: return null
        val userInfoObj = param["userInfo"]
        val userObj = userInfoObj.toJsonObject() ?: return null
        // optString yields an empty string for a missing key, which is what the ifEmpty fallbacks
        // in the builder test.
        var uin = userObj.optString("id")
        // -1 marks an absent type. It maps to "" so that ifEmpty below can use TmeAdsCore.loginType.
        // Unknown codes map to "original".
        val loginTypeName = when (userObj.optInt("type", -1)) {
            0 -> "unknown"
            1 -> "qq"
            2 -> "weixin"
            -1 -> ""
            else -> "original"
        }
        // -1 marks an absent level; it is replaced by TmeAdsCore.memberLevel below.
        var levelType = userObj.optInt("member_level", -1)
        var loginAppId = userObj.optString("login_app_id")
        var loginOpenId = userObj.optString("login_open_id")
        var deviceUuid = userObj.optString("openudid")
        val cacheToLocal = param.getBoolean("cacheToLocal")

        // enableWebAd is set to true for every request built here, whatever the caller sent.
        val params = LoadAdParams.newBuilder()
            .uin(uin.ifEmpty { TmeAdsCore.userId })
            .levelType(if (levelType != -1) levelType else TmeAdsCore.memberLevel)
            .loginOpenId(loginOpenId.ifEmpty { TmeAdsCore.loginOpenid })
            .loginAppId(loginAppId.ifEmpty { TmeAdsCore.loginAppId })
            .loginType(loginTypeName.ifEmpty { TmeAdsCore.loginType })
            .enableWebAd(true)
            .deviceUuid(deviceUuid.ifEmpty { TmeAdsCore.openUdid })
            .needCacheToLocal(cacheToLocal)
            .build()
        // Custom fields are added after build; an exception here is only logged, so the base
        // params are still returned.
        try {
            // If putMap does not give back a MutableMap, cParam is null, so source_id and the ext
            // entries are dropped while preload and experiment_id are still set.
            var cParam: MutableMap<String, Any?>? = params.putMap("custom_param") as? MutableMap<String, Any?>
            val extMap = param.getMap("ext")
            val experimentList = param.getArray("experiment")
            var preload = param.getInt("preload")
            var sourceId = param.getInt("sourceId")

            cParam?.put("source_id" , sourceId)
            // preload is true only for the exact value 1; 0, 2 or a missing value all give false.
            params.putBoolean("preload", preload == 1)

            // ext entries are copied into custom_param with null values skipped; an ext key named
            // source_id overwrites the sourceId stored just above.
            extMap?.keySet()?.forEach {
                val value = extMap.get(it)
                if (value != null) {
                    cParam?.put(it, value)
                }
            }
            // Example: experiment ["a","b"] becomes experiment_id arrayOf("a","b"); an empty or
            // missing list leaves experiment_id unset.
            if (experimentList != null && experimentList.size() > 0) {
                //传入的hippyArray遍历处理后 放到experiment_id中去。
                val experimentIdList = mutableListOf<String>()
                for (i in 0 until experimentList.size()) {
                    val exper = experimentList.getString(i)
                    experimentIdList.add(exper)
                }
                params.putArray("experiment_id", experimentIdList.toTypedArray())
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "paramsCovert ${e.message}")
        }
        Logger2.info(TAG, "paramsCovert $params")
        return params
    }

    /**
     * A null param or a blank posId resolves 7. The fetch runs on the serial executor, and
     * JsonPromiseCallback turns its JSON result into the HippyMap that resolves the promise.
     */
    @HippyMethod(name = "getTaskConfig")
    fun getTaskConfig(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "getTaskConfig")
        param ?: run {
            promise?.resolve(7)
            return
        }
        val posId = param.getString("posId")
        if (posId == null || posId.isBlank()) {
            promise?.resolve(7)
            return
        }
        val impl = evvivoNormalAd.eventBridge
        val valueReceiver: ValueCallback<JSONObject> = JsonPromiseCallback(promise)
        ExecutorUtils.execute2(ExecutorType.SERIAL, TaskConfigRunnable(impl, posId, valueReceiver))
    }

    /**
     * With a usable adInfo, every other non-null top-level entry is merged into it and sent to
     * reportAd, whose Int result resolves the promise. Without one, the call falls back to a
     * simple event report built from flat fields.
     */
    @HippyMethod(name = "report")
    fun report(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        val adInfo = param["adInfo"]
        // The safe call plus toJsonObject covers both a missing and an unparsable adInfo, and both
        // take the fallback.
        val jsonObjectAdInfo = adInfo?.toJsonObject() ?: run {
            doSimpleEventGeneralReport(param, promise)
            return
        }
        val keys = param.keySet()
        keys.forEach {
            // Top-level entries overwrite keys of the same name inside adInfo; for example
            // {adInfo:{action:1}, action:2} reports action 2.
            if (it != "adInfo" && param[it] != null) {
                jsonObjectAdInfo.put(it, param[it])
            }
        }
        evvivoNormalAd.reportAd(jsonObjectAdInfo, ReportPromiseCallback(promise))
    }

    /**
     * Reads flat fields from param and passes them to MADOuterReporter, leaving the other
     * arguments null. The promise resolves 0 at once unless need_request_res is 1; then the
     * reporter's Boolean answer is later turned into 0 or -1.
     */
    private fun doSimpleEventGeneralReport(param: HippyMap, promise: Promise?) {
        val action = param.getString("action")
        val itemId = param.getLong("pos_id")
        val actualExposeType = param.getInt("expose_type")
        val clickCnt = param.getInt("action_entity")
        val actionCause = param.getString("action_cause")
        val clickPos = param.getInt("click_pos")
        val sceneId = param.getString("scene_id")
        val extra = param.getString("extra")
        var amsExposeId = ""
        // 下载任务
        if (param.getInt("isDownloadTask") == 1) {
            amsExposeId =
                try {
                    JSONObject(param.getString("activeInfo")).optString("verify_str")
                } catch (e: Exception) {
                    ""
                }
        }
        Logger2.info(TAG, "report amsExposeId: $amsExposeId ")
        val valueReceiver: ValueCallback<Boolean>? =
            if (param.getInt("need_request_res") == 1) SoftRefResultCallback(SoftReference(BooleanPromiseCallback(promise)))
            else null
        MADOuterReporter.reportSimpleEventGeneral(
            action,
            itemId,
            null,
            null,
            null,
            actionCause,
            actualExposeType,
            null,
            clickCnt,
            clickPos,
            extra,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            sceneId,
            null,
            null,
            null,
            amsExposeId,
            null,
            valueReceiver
        )
        // With no receiver passed, the reporter has nothing to answer through, so the promise is
        // resolved with 0 here.
        valueReceiver ?: promise?.resolve(0)
    }

    /**
     * Releases the cached ad found by adInfo.report.ticket and resolves 0, or -1 when adInfo is
     * not JSON. The promise is answered before the listeners are removed.
     */
    @HippyMethod(name = "release")
    fun release(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        val adInfo = param["adInfo"]
        val jsonObjectAdInfo = adInfo.toJsonObject()
        val callback = IntegerPromiseCallback(promise)
        if (jsonObjectAdInfo == null) {
            callback.onReceiveValue(-1)
            return
        }
        Logger2.info("EvvivoAdImpl", "releaseAd jsonObject:$jsonObjectAdInfo")
        // A missing report object or ticket gives a null key; the promise still resolves 0 whether
        // or not any ad matched.
        val ticket = jsonObjectAdInfo.optJSONObject("report")?.optString("ticket")
        val ad = evvivoNormalAd.adAssetMap[ticket]
        ad?.release()
        evvivoNormalAd.adAssetMap.remove(ticket)
        callback.onReceiveValue(0)

        // 释放事件监听器
        val impl = evvivoNormalAd.eventBridge
        // Besides the foreground listener, release also removes the global Tangram APK download
        // listener, so events from registerAPKDownloadListener stop after any release.
        ActivityStateTracker.getInstance().removeForegroundListener(impl.foregroundListener)
        Logger2.info("WebDownloadTask", "unregisterAPKDownloadListener")
        GlobalSetting.unregisterTangramAPKDownloadListener()
    }

    /**
     * Resolves 6 for a null param, or when adInfo is missing and either useReward is set or
     * activeInfo is absent. Otherwise all other non-null entries are merged into the JSON, and the
     * click result resolves 0 when the click landed and -1 when it did not or an exception
     * occurred.
     */
    @HippyMethod(name = "clickAd")
    fun clickAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "clickAd")
        param ?: run {
            promise?.resolve(6)
            return
        }
        val adInfo = param["adInfo"]
        var jsonObjectAdInfo = adInfo?.toJsonObject()
        val useReward = param.getBoolean("useReward")
        if (jsonObjectAdInfo == null) {
            if (useReward || param["activeInfo"] == null) {
                promise?.resolve(6)
                return
            }
            // An active-task click may come without adInfo; it starts from an empty JSON object
            // that then receives activeInfo and the other fields.
            jsonObjectAdInfo = JSONObject()
        }

        val keys = param.keySet()
        keys.forEach {
            if (it != "adInfo" && param[it] != null) {
                jsonObjectAdInfo.put(it, param[it])
            }
        }
        Logger2.info(TAG, "useReward = $useReward")
        if (useReward) {
            val callback = ValueCallback<Int> { promise?.resolve(it) }
            try {
                Logger2.info("EvvivoRewardAd", "clickAd jsonObject:$jsonObjectAdInfo")
                // The reward delegate gets both the raw param and the merged JSON.
                val targetClicked = evvivoRewardAd.reportWebClick(param, jsonObjectAdInfo)
                val resultCode =
                    if (targetClicked) 0 else -1
                callback.onReceiveValue(resultCode)
            } catch (e: Exception) {
                Logger2.error("EvvivoAdImpl", "clickAd ${e.message}")
                callback.onReceiveValue(-1)
            }
        } else {
            val callback = ValueCallback<Int> { promise?.resolve(it) }
            try {
                Logger2.info("EvvivoAdImpl", "clickAd")
                // The activeInfo key, copied in from param, chooses the active-task path over a
                // normal ad click.
                val targetClicked = if (jsonObjectAdInfo.has("activeInfo")) {
                    evvivoNormalAd.eventBridge.onActiveTaskClick(jsonObjectAdInfo)
                } else {
                    evvivoNormalAd.clickAd(jsonObjectAdInfo, param)
                }
                val resultCode =
                    if (targetClicked) 0 else -1
                callback.onReceiveValue(resultCode)
            } catch (e: Exception) {
                Logger2.error("EvvivoAdImpl", "clickAd ${e.message}")
                callback.onReceiveValue(-1)
            }
        }
    }

    /**
     * No null check here; RestoreAdsTask receives param and promise as they are and runs on the IO
     * executor.
     */
    @HippyMethod(name = "restoreNativeAd")
    fun restoreNativeAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "restoreNativeAd")
        ExecutorUtils.execute2(ExecutorType.IO, RestoreAdsTask(evvivoNormalAd, param, promise))
    }

    /**
     * Resolves {ret:0} as soon as the delete is queued, before any file work has run; a missing
     * cacheKey is queued as an empty string.
     */
    @HippyMethod(name = "clearCacheAd")
    fun clearCacheAd(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        val key = param.getString("cacheKey")
        Logger2.info(TAG, "clearCacheAd key: $key ")
        ExecutorUtils.execute2(ExecutorType.IO, FileDeleteTask(key ?: ""))
        promise?.resolve(HippyMap().apply {
            pushInt("ret", 0)
        })
    }

    /**
     * Only a null param is rejected, with 7; the delegate resolves the promise itself.
     */
    @HippyMethod(name = "getApkInfo")
    fun getApkInfo(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        evvivoNormalAd.getApkInfo(param, promise)
    }

    /**
     * No null check here; the reward delegate also receives the engine context and resolves the
     * promise.
     */
    @HippyMethod(name = "reqRewardAd")
    fun reqRewardAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "reqRewardAd param:  $param")
        evvivoRewardAd.reqRewardAd(param, evvivoEngineContext, promise)
    }

    /**
     * A null param resolves 7; everything else is left to the reward delegate.
     */
    @HippyMethod(name = "cacheRewardAd")
    fun cacheRewardAd(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        evvivoRewardAd.cacheRewardAd(param, promise)
    }

    @HippyMethod(name = "showRewardAd")
    fun showRewardAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "showRewardAd param:  $param")
        evvivoRewardAd.showRewardAd(param, promise)
    }

    /**
     * Hands the engine context to the reward delegate, which answers from its reward ad cache.
     */
    @HippyMethod(name = "getRewardAdCache")
    fun getRewardAdCache(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "getRewardAdCache param:  $param")
        evvivoRewardAd.getRewardAd(param, evvivoEngineContext, promise)
    }

    @HippyMethod(name = "receiveReward")
    fun receiveReward(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "receiveReward param:  $param")
        evvivoRewardAd.receiveReward(param, promise)
    }

    @HippyMethod(name = "closeRewardAd")
    fun closeRewardAd(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        evvivoRewardAd.closeRewardAd(param, promise)
    }

    /**
     * Does not resolve the promise here; it stores it on the cached reward ad whose key
     * buildCacheKey derives from param, so later reward events can answer it. If no cache entry
     * matches, the promise is never resolved.
     */
    @HippyMethod(name = "rewardEventCallBack")
    fun rewardEventCallBack(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "rewardEventCallBack param:  $param")
        Logger2.info("EvvivoRewardAd", "rewardEventCallBack param:  $param")
        val cacheKey = evvivoRewardAd.buildCacheKey(param)
        evvivoRewardAd.adCache[cacheKey]?.promise = promise
    }

    /**
     * Unlike report, a missing or unparsable adInfo resolves 6 instead of falling back to a simple
     * event report; the other entries are merged the same way, and the delegate also gets the raw
     * param.
     */
    @HippyMethod(name = "reportRewardAd")
    fun reportRewardAd(param: HippyMap?, promise: Promise?) {
        param ?: run {
            promise?.resolve(7)
            return
        }
        val adInfo = param["adInfo"]
        val jsonObjectAdInfo = adInfo.toJsonObject() ?: run {
            promise?.resolve(6)
            return
        }
        val keys = param.keySet()
        keys.forEach {
            if (it != "adInfo" && param[it] != null) {
                jsonObjectAdInfo.put(it, param[it])
            }
        }
        evvivoRewardAd.reportAd(param, jsonObjectAdInfo, promise)
    }

    @HippyMethod(name = "removeRewardAd")
    fun removeRewardAd(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "removeRewardAd param:  $param")
        evvivoRewardAd.destroyRewardAd(param, promise)
    }

    /**
     * Registers a global listener that, for each APK status update, sends {status, ret, pkgName}
     * to JS as TMEAdApkDownloadEvent from the main thread. A registration that returns resolves
     * {ret:0}; one that throws resolves {ret:1}, also posted to the main thread.
     */
    @HippyMethod(name = "registerAPKDownloadListener")
    fun registerAPKDownloadListener(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "registerAPK")
        try {
            GlobalSetting.registerTangramAPKDownloadListener(object : APKDownloadListener {
                override fun onAPKStatusUpdate(callBackInfo: MediaCustomDownloaderCallBackInfo?) {
                    // The event is built and sent inside the posted task, and its own try/catch
                    // logs failures so they do not escape the task.
                    ViewUtils.runOnMainThread {

                        try {
                            if (TmeAdsCore.isTestEnvironment) {
                                Logger2.info(
                                    "APKDownloadListener",
                                    "info: ${callBackInfo?.pkgName} ${callBackInfo?.status}  ${callBackInfo?.eCode}"
                                )
                            }
                            val params = HippyMap().apply {
                                // Example: a null callBackInfo sends status 0, ret 0 and an empty
                                // pkgName.
                                pushInt("status", callBackInfo?.status ?: 0)
                                pushInt("ret", callBackInfo?.eCode ?: 0)
                                pushString("pkgName", callBackInfo?.pkgName ?: "")
                            }

                            // If the engine context, its module manager or the dispatcher is null,
                            // the event is dropped without an error.
                            evvivoEngineContext?.moduleManager?.getJavaScriptModule(
                                EventDispatcher::class.java
                            ).apply {
                                this?.receiveNativeEvent("TMEAdApkDownloadEvent", params)
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "registerAPKDownloadListener ", e)
            ViewUtils.runOnMainThread {
                promise?.resolve(HippyMap().apply {
                    pushInt("ret", 1)
                })
            }
            return
        }
        promise?.resolve(HippyMap().apply {
            pushInt("ret", 0)
        })
    }

    /**
     * Removes the global listener whoever registered it, then resolves {ret:0}.
     */
    @HippyMethod(name = "unregisterAPKDownloadListener")
    fun unregisterAPKDownloadListener(param: HippyMap?, promise: Promise?) {
        Logger2.info(TAG, "unregisterAPKDownloadListener")
        GlobalSetting.unregisterTangramAPKDownloadListener()
        promise?.resolve(HippyMap().apply {
            pushInt("ret", 0)
        })
        return
    }

    companion object {
        const val TAG = "EvvivoAdManagerModule"
    }
}
