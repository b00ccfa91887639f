/*
 * Exposes the ad SDK's public entry points as one static facade for host apps. It hands most calls
 * on to TmeAdsCore, the position-config and strategy managers, and HttpClient. Most configuration
 * reads first pass through isInitialized, which may wait for an init in progress or start an
 * auto-init, and returns null or false until the core reports itself initialized. Host apps
 * register callbacks and proxies by storing them in fields on TmeAdsCore. Three user-config calls
 * each build a JSON POST with the same header set and enqueue it on the IO executor, so the result
 * reaches the matching callback asynchronously.
 */
package com.norratra.ad

import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.util.Supplier
import com.norratra.ad.base.net.Request
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.common.splash.SplashIntervalManager
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.common.util.AdCacheQueryTask
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.IWebViewPageProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.integration.IMediaPlayService
import com.norratra.ad.integration.ISchemeHandlerProxy
import com.norratra.ad.integration.ITmeAdJSBridgeProduce
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.integration.TMEAdsEventCallback
import com.norratra.ad.integration.ToastAndPushProxy
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.privacyreport.PrivacyCallback
import com.norratra.ad.init.AutoInitAction
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.SdkCheckReport
import com.norratra.ad.sdk.InitResultStep
import com.norratra.ad.init.SdkCheckTask
import com.norratra.ad.init.TimeRecorder
import com.norratra.ad.init.url.Environment
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.sdk.vip.UpdateUserConfigCallback
import com.norratra.ad.sdk.vip.UpdateUserConfigRequest
import com.norratra.ad.sdk.vip.UserConfigCallback
import com.norratra.ad.sdk.vip.UserConfigRequest
import com.norratra.ad.sdk.vip.UserPopupCallback
import com.norratra.ad.sdk.vip.UserPopupRecordRequest
import com.norratra.ad.sdk.vip.VeDeviceInfo
import com.norratra.ad.sdk.vip.VeUserInfo
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.json.JSONException

object TMEAds {
    const val TAG = "TMEAds"

    @JvmStatic
    fun checkPosIdOpen(posId: String): Boolean {
        if (isInitialized()) {
            return PosConfigManager.checkPosIdOpen(posId)
        }
        Log.i(TAG, "sdk pos not init")
        return false
    }

    @JvmStatic
    fun checkSplashInterval(tmePosId: String, isHotStart: Boolean): Boolean {
        return SplashIntervalManager.checkInterval(tmePosId, isHotStart)
    }

    @JvmStatic
    fun clearData(context: Context): Boolean {
        // The task writes its answer into this shared holder. It starts at false, so false is
        // returned unless the task sets it.
        val result = Ref.BooleanRef()
        result.element = false
        val latch = CountDownLatch(1)
        // The latch is handed to the task, and on the main-thread path the caller blocks on it
        // until the task signals completion.
        val task = SdkCheckTask(context, result, latch)
        // on the main thread the work runs on a new thread and the caller waits for it
        if (ExecutorUtils.isMainThread()) {
            try {
                Thread(task).start()
            } catch (e: Throwable) {
                Logger.debug("CoreAds", "clearData error", e)
            }
            latch.await()
        } else {
            // Off the main thread the task runs inline, so the result is set before the return
            // below without any latch wait.
            task.run()
        }
        Logger.debug("CoreAds", "clearData " + result.element)
        return result.element
    }

    @JvmStatic
    fun fetchUserVEMPopupConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val requestData = UserPopupRecordRequest(
            VeUserInfo(commonVipEarningModeParams.userId),
            commonVipEarningModeParams.popupSource
        )
        val requestStr = GsonUtils.toJson(requestData)
        // The host comes from DomainManager and the path is fixed, so only the domain lookup
        // changes where this request goes.
        val url = "https://" +
            DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP) +
            "/veproxy/v1/GetUserPopupConfig"
        // Headers go in this order: JSON accept and content type, the shared config headers, then
        // the caller's cookie and a JSON device header. The trace id joins a random UUID, the
        // millisecond clock and a double in [0, 1000) with underscores, for example
        // "<uuid>_1712000000000_482.17".
        val builder = Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeaders(TmeConfigManager.buildHeaders())
            .addHeader("Cookie", commonVipEarningModeParams.cookie)
            .addHeader(
                "X-VE-DEVICE",
                GsonUtils.toJson(VeDeviceInfo(requestSource = commonVipEarningModeParams.requestSource))
            )
            .addHeader("X-VE-TRACEID", "${UUID.randomUUID()}_${System.currentTimeMillis()}_${Math.random() * 1000}")
            .withMethod("POST")
            .withExecutorType(ExecutorType.IO)
        // The body is assigned after the builder chain because it is set through a property rather
        // than a builder method.
        builder.requestBody = RequestBody2.create(requestStr, MediaType2.JSON)
        val request = builder.withUrl(url).build()
        Logger.debug("VipEarningModeManager", "fetchUserPopupConfig, request = $request")
        HttpClient.getInstance().enqueue(request, UserPopupCallback(commonVipEarningModeParams))
    }

    @JvmStatic
    fun fetchUserVipEarningModeConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val requestData = UserConfigRequest(VeUserInfo(commonVipEarningModeParams.userId))
        val requestStr = GsonUtils.toJson(requestData)
        val url = "https://" +
            DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP) +
            "/veproxy/v1/GetUserConfig"
        val builder = Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeaders(TmeConfigManager.buildHeaders())
            .addHeader("Cookie", commonVipEarningModeParams.cookie)
            .addHeader(
                "X-VE-DEVICE",
                GsonUtils.toJson(VeDeviceInfo(requestSource = commonVipEarningModeParams.requestSource))
            )
            .addHeader("X-VE-TRACEID", "${UUID.randomUUID()}_${System.currentTimeMillis()}_${Math.random() * 1000}")
            .withMethod("POST")
            .withExecutorType(ExecutorType.IO)
        builder.requestBody = RequestBody2.create(requestStr, MediaType2.JSON)
        val request = builder.withUrl(url).build()
        Logger.debug("VipEarningModeManager", "fetchUserVipEarningModeConfig, request = $request")
        HttpClient.getInstance().enqueue(request, UserConfigCallback(commonVipEarningModeParams))
    }

    @JvmStatic
    fun forceUpdatePosConfig() {
        PosConfigManager.updatePosConfig(TmeAdsCore.sdkVersionTag, null, forceUpdate = true)
        StrategyManager.instance.fetchConfig(true)
        TmeConfigManager.fetchConfig(null)
    }

    @JvmStatic
    fun getLastExposureInterval(posId: String, sourceId: String? = null, exposeType: Int): Long {
        return TimeRecorder.getElapsedTime(posId, sourceId, exposeType)
    }

    @JvmStatic
    fun getLocalCacheAds(posId: String, callback: ValueCallback<String>) {
        ExecutorUtils.execute2(ExecutorType.URGENT, AdCacheQueryTask(posId, callback))
    }

    @JvmStatic
    fun <T> getPosConfig(posId: String, sourceId: Int, type: Class<T>): T? {
        if (isInitialized()) {
            var realPosId = posId
            val mappedPosId = AdSourceMapManager.getPosId(posId, sourceId.toString())
            if (mappedPosId != null) {
                realPosId = mappedPosId
            }
            Logger.info("PosConfigManager", "getPosConfig, sourceId = $sourceId, realPosId = $realPosId")
            return PosConfigManager.posConfigManagerNew.getPosConfig(realPosId, type)
        }
        return null
    }

    @JvmStatic
    fun <T> getPosConfig(posId: String, type: Class<T>): T? {
        if (isInitialized()) {
            return PosConfigManager.posConfigManagerNew.getPosConfig(posId, type)
        }
        return null
    }

    @JvmStatic
    fun getPosConfig(posId: String): com.google.gson.JsonObject? {
        if (isInitialized()) {
            return PosConfigManager.posConfigManagerNew.getConfigMap(posId)
        }
        return null
    }

    @JvmStatic
    fun getSDKConfig(key: String): Any? {
        return TmeConfigManager.getRawConfig(key)
    }

    @JvmStatic
    fun getVersionCode(): Int {
        return 2
    }

    @JvmStatic
    fun getVersionName(): String {
        return "2.10.0"
    }

    @JvmStatic
    fun init(context: Context, appId: String, initParams: InitParams? = null) {
        val applicationContext = context.applicationContext
        TmeAdsCore.init(applicationContext, appId, initParams)
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        // The initialized flag can already be set while initializing is still true. In that case
        // the caller waits for the init to finish rather than reading half-built state.
        if (TmeAdsCore.initialized.get()) {
            if (TmeAdsCore.initializing.get()) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val isMainThread = ExecutorUtils.isMainThread()
                // wait for a running init; on the main thread give up after one second
                while (TmeAdsCore.initializing.get()) {
                    if (isMainThread && SystemClock.elapsedRealtime() - elapsedRealtime > 1000) {
                        return false
                    }
                }
            }
            return true
        }
        // compareAndSet lets only the first failed check in the process send SdkCheckReport. Later
        // calls skip it.
        if (TmeAdsCore.initCheckReported.compareAndSet(false, true)) {
            PerformanceReporter.report(SdkCheckReport)
        }
        // Auto-init is tried only when it is enabled and canAutoInit agrees. Every path that does
        // not reach a successful autoInit call reports InitResultStep instead.
        if (TmeAdsCore.autoInitEnabled) {
            if ("YOUR_APP_ID".isNotEmpty() && TmeAdsCore.canAutoInit()) {
                try {
                    TmeAdsCore.autoInit(AutoInitAction)
                } catch (e: Throwable) {
                    PerformanceReporter.report(InitResultStep)
                    Log.e("UniSDK", "auto init fail", e)
                }
            } else {
                PerformanceReporter.report(InitResultStep)
            }
        } else {
            PerformanceReporter.report(InitResultStep)
        }
        // The flag is read again because autoInit may have finished initialization synchronously,
        // which turns this call into true.
        return TmeAdsCore.initialized.get()
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun notifyTMEAdsEvent(event: TMEAdsEvent) {
        // Only event codes 30001 and 30002 are acted on. Any other code falls through and does
        // nothing.
        if (event.eventCode == 30001) {
            // A missing key or a non-Boolean value gives null here, so the foreground state is
            // left untouched.
            val foregroundStatus = event.eventData?.get("foreground_status") as? Boolean
            if (foregroundStatus != null) {
                ActivityStateTracker.getInstance()
                ActivityStateTracker.isForeground = foregroundStatus
                for (reference in ActivityStateTracker.listeners) {
                    // Listeners are held as references that may already be cleared. A cleared
                    // entry is logged and skipped, so the remaining listeners are still notified.
                    val listener = reference.get()
                    if (listener != null) {
                        if (foregroundStatus) {
                            listener.onForeGround()
                        } else {
                            listener.onBackGround()
                        }
                    } else {
                        Logger.error("StateUtils", "process broadcast fail low memory")
                    }
                }
            }
        } else if (event.eventCode == 30002) {
            Logger.info("LandingPageRecordUtil", "client notify landingPage close")
            // The jump-back notice is sent only when the recorded status is 1 and the landing type
            // is 5 or 9. In every other state the close notice is only logged.
            if (LandingPageRecordUtil.currentStatus.get() == 1) {
                val landingType = LandingPageRecordUtil.landingPageType
                if (landingType == 5 || landingType == 9) {
                    LandingPageRecordUtil.lifecycleCallback.notifyJumpBack()
                }
            }
        }
    }

    @JvmStatic
    fun registerAdImageLoadProxy(iTmeAdImageLoadProxy: ITmeAdImageLoadProxy) {
        TmeAdsCore.imageLoadProxy = iTmeAdImageLoadProxy
    }

    @JvmStatic
    fun registerMediaPlayService(service: IMediaPlayService) {
        TmeAdsCore.mediaPlayService = service
    }

    @JvmStatic
    fun registerPrivacyCallback(callback: PrivacyCallback) {
        TmeAdsCore.privacyCallback = callback
    }

    @JvmStatic
    fun registerSchemeHandlerProxy(handlerProxy: ISchemeHandlerProxy) {
        TmeAdsCore.schemeHandlerProxy = handlerProxy
    }

    @JvmStatic
    fun registerTMEAdsEventCallback(tmeAdsEventCallback: TMEAdsEventCallback) {
        TmeAdsCore.adsEventCallback = tmeAdsEventCallback
    }

    @JvmStatic
    fun registerThumbPlayerInitProxy(thumbPlayerProxy: IThumbPlayerInitProxy) {
        TmeAdsCore.thumbPlayerProxy = thumbPlayerProxy
    }

    @JvmStatic
    fun registerToastAndPushProxy(proxy: ToastAndPushProxy) {
        TmeAdsCore.toastAndPushProxy = proxy
    }

    @JvmStatic
    fun registerWebViewProxy(webViewPageProxy: IWebViewPageProxy) {
        TmeAdsCore.webViewPageProxy = webViewPageProxy
    }

    @JvmStatic
    fun setCustomWebView(customWebViewProxy: ITmeAdJSBridgeProduce) {
        TmeAdsCore.jsBridgeProxy = customWebViewProxy
    }

    @JvmStatic
    fun setGlobalAdLoadCustomParams(supplier: Supplier<Map<String, Any>>) {
        TmeAdsCore.setExtraParamsSupplier(supplier)
    }

    @JvmStatic
    fun setUserAgent(userAgent: String) {
        HttpClient.getInstance().userAgent = userAgent
    }

    @JvmStatic
    fun setWebViewDirectory(suffix: String?) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // A null or empty suffix falls back to "tmead" plus the process id, so pid 4321
                // gives "tmead4321".
                val dataSuffix = if (suffix.isNullOrEmpty()) {
                    "tmead" + Process.myPid()
                } else {
                    suffix
                }
                // Only a non-null suffix is stored. An empty string is still saved here even
                // though the directory used the pid-based fallback.
                if (suffix != null) {
                    TmeAdsCore.webViewSuffix = suffix
                }
                // The pid is recorded together with the suffix so the directory choice can be tied
                // to the process that made it.
                TmeAdsCore.initPid = Process.myPid()
                Logger.info("CoreAds", "initPid :" + TmeAdsCore.initPid + " initSuf: " + dataSuffix)
                WebView.setDataDirectorySuffix(dataSuffix)
            }
        } catch (e: Throwable) {
            Logger.error("CoreAds", "error: " + e.message)
        }
    }

    @JvmStatic
    fun updateLastShowSplashTimeForClient(tmePosId: String, isHotStart: Boolean): Boolean {
        return SplashIntervalManager.updateLastShowTime(tmePosId, isHotStart)
    }

    @JvmStatic
    fun updatePosConfig() {
        PosConfigManager.updatePosConfig(TmeAdsCore.sdkVersionTag, null)
    }

    @JvmStatic
    fun updateQimei(qimei: String) {
        // The value is set in memory and saved, so both the running process and later reads of the
        // saved copy see it.
        TmeAdsCore.qimei = qimei
        TmeAdsCore.saveQimei(qimei)
    }

    @JvmStatic
    fun updateUserInfo(initParams: InitParams) {
        // debugMode only switches the environment to TEST. Passing false never switches it back.
        if (initParams.debugMode) {
            TmeAdsCore.environment = Environment.TEST
        }
        // The comparison must happen before userId is overwritten on the next line, or userChanged
        // would always be false.
        val userChanged = TmeAdsCore.userId != initParams.userId
        TmeAdsCore.userId = initParams.userId
        TmeAdsCore.sourceType = initParams.sourceType
        TmeAdsCore.loginType = initParams.loginType
        TmeAdsCore.memberLevel = initParams.memberLevel
        TmeAdsCore.loginAppId = initParams.loginAppId
        TmeAdsCore.loginOpenid = initParams.loginOpenid
        TmeAdsCore.updateGlobalPlayParams(initParams)
        val manager = PosConfigManager.posConfigManagerNew
        // The pos-config manager keeps its own user id and source type. Writing them before the
        // update stops repeated calls with the same user from triggering another forced refresh. A
        // change in source type alone refreshes config but does not notify listeners below.
        if (manager.userId != initParams.userId || manager.sourceType != initParams.sourceType) {
            Logger.debug("PosConfigManagerNew", "updateUserInfo, trigger update pos config")
            manager.userId = initParams.userId
            manager.sourceType = initParams.sourceType
            PosConfigManager.updatePosConfig(TmeAdsCore.sdkVersionTag, initParams, true)
            StrategyManager.instance.fetchConfig(true)
        }
        if (userChanged) {
            for (listener in TmeAdsCore.userChangedListeners) {
                // Each listener is wrapped in its own try, so one that throws does not stop the
                // rest from being told about the change.
                try {
                    Logger.info(
                        "CoreAds",
                        "updateUserInfo, \u7528\u6237\u767b\u5f55\u4fe1\u606f\u53d1\u751f\u53d8\u5316,\u901a\u77e5\u76d1\u542c\u5668"
                    )
                    listener.onUserChanged(initParams)
                } catch (e: Throwable) {
                    Logger.debug("CoreAds", "updateUserInfo, notify user changed error", e)
                }
            }
        }
    }

    @JvmStatic
    fun updateUserVipEarningModeConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val requestData = UpdateUserConfigRequest(
            VeUserInfo(commonVipEarningModeParams.userId),
            commonVipEarningModeParams.adMainConfig,
            commonVipEarningModeParams.doNotDisturb
        )
        val requestStr = GsonUtils.toJson(requestData)
        Logger.debug("TMEApi", "createUpdateVEMConfigRequest, requestStr = $requestStr ")
        val url = "https://" +
            DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP) +
            "/veproxy/v1/UpdateUserConfig"
        val builder = Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeaders(TmeConfigManager.buildHeaders())
            .addHeader("Cookie", commonVipEarningModeParams.cookie)
            .addHeader(
                "X-VE-DEVICE",
                GsonUtils.toJson(VeDeviceInfo(requestSource = commonVipEarningModeParams.requestSource))
            )
            .addHeader("X-VE-TRACEID", "${UUID.randomUUID()}_${System.currentTimeMillis()}_${Math.random() * 1000}")
            .withMethod("POST")
            .withExecutorType(ExecutorType.IO)
        builder.requestBody = RequestBody2.create(requestStr, MediaType2.JSON)
        val request = builder.withUrl(url).build()
        Logger.debug("VipEarningModeManager", "updateUserVipEarningModeConfig, request = $request")
        HttpClient.getInstance().enqueue(request, UpdateUserConfigCallback(commonVipEarningModeParams))
    }

    /**
     * The key "newPlayOnline" is taken out of the general map and sets a dedicated flag. A
     * non-Boolean value for that key is silently dropped.
     */
    fun addDebugParams(key: String, value: Any) {
        if (key != "newPlayOnline") {
            TmeAdsCore.debugParams.put(key, value)
        } else if (value is Boolean) {
            TmeAdsCore.newPlayOnline = value
        }
    }

    fun getAdLogoResId(): Int {
        // Returns -1 when no app context is stored yet. If the drawable does not exist,
        // getIdentifier itself returns 0, so callers must treat both values as having no logo.
        val resources = TmeAdsCore.appContext?.resources
        if (resources != null) {
            return resources.getIdentifier("tme_ad_logo", "drawable", TmeAdsCore.appContext?.packageName)
        }
        return -1
    }

    fun getSdkName(): String {
        return "TME-Mars"
    }
}
