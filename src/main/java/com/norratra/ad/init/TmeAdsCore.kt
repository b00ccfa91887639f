/*
 * Holds the ad SDK's process-wide state in one singleton and runs its start-up. initWithCallback
 * uses the initialized flag to turn away repeat starts, stores the context, then runs doInit on
 * the calling thread. doInit starts a background thread for config, network-receiver and DNS work,
 * may send a warm-up request, copies InitParams into the volatile fields, and posts deferred tasks
 * through ViewUtils and ExecutorUtils. Other SDK code reads those fields afterwards, along with
 * obtainContext and getImageLoader; obtainContext can recover a context by reflection when none
 * was stored. Helper methods fetch the device id from Beacon by reflection, clear stored key-value
 * data and deliver events to the host callback on the main thread.
 */
package com.norratra.ad.init

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Process
import android.util.Log
import android.webkit.ValueCallback
import androidx.core.util.Supplier
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.DeviceInfoSetting
import com.tencent.beacon.event.open.BeaconReport
import com.norratra.ad.base.log.TMELog
import com.norratra.ad.base.net.Request
import com.norratra.ad.common.AppContextHolder
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.httpdns.HttpIpRace
import com.norratra.ad.common.image.DefaultImageLoader
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.player.TaskScheduler
import com.norratra.ad.tracking.TrackingManager
import com.norratra.ad.util.AppForegroundListener
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.IWebViewPageProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.KvStorage
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.init.app.AppInfoProvider
import com.norratra.ad.init.broadcast.BroadcastManager
import com.norratra.ad.init.player.settings.ConfigSwitch
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.init.freq.PreConnectKvStore
import com.norratra.ad.e.proto.AdReport
import com.norratra.ad.e.proto.AdReportEvent
import com.norratra.ad.e.proto.AdReqInfoProto
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.init.url.Environment
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.integration.IMediaPlayService
import com.norratra.ad.integration.ISchemeHandlerProxy
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import com.norratra.ad.integration.ITmeAdJSBridgeProduce
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.integration.TMEAdsEventCallback
import com.norratra.ad.integration.ToastAndPushProxy
import com.norratra.ad.privacyreport.PrivacyCallback
import com.google.protobuf.MessageLite
import com.norratra.ad.support.cache.request.AdReqInfoCacheInit
import com.norratra.ad.common.util.view.ViewUtils
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object TmeAdsCore : AppForegroundListener {
    @Volatile
    var threadPoolOptEnabled: Boolean = false

    @Volatile
    var sdkVersionTag: String = ""

    /**
     * doInit switches this to TEST when debugMode is true, and no shown code switches it back;
     * recordInitStep reads it through isTestEnvironment.
     */
    @Volatile
    var environment: Environment = Environment.RELEASE

    val isTestEnvironment: Boolean
        get() = environment == Environment.TEST

    @Volatile
    var qimei: String = ""

    @Volatile
    var qimeiVersion: String = ""

    @Volatile
    var openUdid: String = ""

    @Volatile
    var userId: String = ""

    /**
     * initAsync sets this at its end whether start-up succeeded or failed, so it means "attempt
     * finished"; initialized tells whether it succeeded.
     */
    @Volatile
    var initDone: Boolean = false

    /**
     * This value is also the fallback when params is null or gives no loginType.
     */
    @Volatile
    var loginType: String = "unknown"

    @Volatile
    var loginAppId: String = ""

    @Volatile
    var loginOpenid: String = ""

    /**
     * doInit replaces this with params.extraMap, or an empty map when params is null;
     * threadPoolOptEnabled is derived from it.
     */
    @Volatile
    var extraMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * Stays -1 until doInit runs; the aTime, bTime, cTime and endTime durations are measured from
     * it.
     */
    @Volatile
    private var initStartTime: Long = -1

    /**
     * Changed only by updateGlobalPlayParams, and only when the host passes a Boolean.
     */
    @Volatile
    var rewardPreloadVideoFull: Boolean = true

    /**
     * Written by updateGlobalPlayParams when the rewardPreload-style key useDivideDownload holds a
     * Boolean.
     */
    @Volatile
    private var useDivideDownload: Boolean = true

    @Volatile
    var innerVersion: String = ""

    @Volatile
    var userTags: String = ""

    @Volatile
    private var cachedBoolean: Boolean? = null
    /**
     * Null means the host never supplied a Boolean under useNewPlayOnline.
     */
    @Volatile
    var newPlayOnline: Boolean? = null
    /**
     * Filled from a comma-separated string by updateGlobalPlayParams; it stays null until then.
     */
    @Volatile
    private var newPlayOnlineBlackPosIds: Set<String>? = null
    private var cachedInteger: Int? = null
    @Volatile
    private var logEnabled: Boolean = false
    /**
     * initWithCallback sets this before doInit. doInit and AsyncInitTask both dereference it with
     * !!, so it must be set before either runs.
     */
    @Volatile
    var appContext: Context? = null
    @Volatile
    var webViewPageProxy: IWebViewPageProxy? = null
    @Volatile
    var thumbPlayerProxy: IThumbPlayerInitProxy? = null
    @Volatile
    var imageLoadProxy: ITmeAdImageLoadProxy? = null
    @Volatile
    var privacyCallback: PrivacyCallback? = null
    /**
     * Set only when params.kvProxy is non-null, so a later init without one keeps the earlier
     * proxy.
     */
    @Volatile
    private var kvFactoryProxy: ITMEAdKVFactoryProxy? = null
    /**
     * Created lazily by getImageLoader when the host gives no imageLoadProxy.
     */
    @Volatile
    private var defaultImageLoader: ITmeAdImageLoadProxy? = null
    @Volatile
    var schemeHandlerProxy: ISchemeHandlerProxy? = null
    @Volatile
    var toastAndPushProxy: ToastAndPushProxy? = null
    @Volatile
    private var extraParamsSupplier: Supplier<Map<String, Any>>? = null
    @Volatile
    var adsEventCallback: TMEAdsEventCallback? = null
    @Volatile
    var sourceType: Int = 0
    @Volatile
    var grayEnabled: Boolean = false
    @Volatile
    var serviceType: Int? = null
    @Volatile
    var memberLevel: Int = 0
    @Volatile
    var jsBridgeProxy: ITmeAdJSBridgeProduce? = null
    @Volatile
    var mediaPlayService: IMediaPlayService? = null

    /**
     * initWithCallback sets this to true before starting so repeat calls are rejected. initAsync
     * keeps it true on success and resets it to false on failure, which lets a later call try
     * again.
     */
    internal val initialized = AtomicBoolean(false)

    /**
     * True only while initAsync is running doInit.
     */
    internal val initializing = AtomicBoolean(false)

    /**
     * Whether the SDK-check report (SDK used before init) was sent in this process.
     */
    internal val initCheckReported = AtomicBoolean(false)

    /**
     * Whether the SDK may start itself when used before the host initialized it. Off: the host
     * starts it (AdSdkInitializer).
     */
    @Volatile
    var autoInitEnabled: Boolean = false

    /**
     * WebView data directory suffix and the process it was set in (TMEAds.setWebViewDirectory).
     */
    @Volatile
    var webViewSuffix: String = ""

    @Volatile
    var initPid: Int = 0

    /**
     * Values for testing the SDK, set by the host (TMEAds.addDebugParams).
     */
    val debugParams = ConcurrentHashMap<String, Any>()

    private val sdkStarted = AtomicBoolean(false)

    /**
     * Copy-on-write, so listeners can be added while others iterate over the set; adding the same
     * listener twice has no effect.
     */
    internal val userChangedListeners = CopyOnWriteArraySet<UserChangedListener>()

    @Volatile
    var debugMode: Boolean = false
    val isDebugMode: Boolean
        get() = debugMode

    fun getKvFactoryProxy(): ITMEAdKVFactoryProxy? = kvFactoryProxy

    fun setExtraParamsSupplier(supplier: Supplier<Map<String, Any>>?) {
        extraParamsSupplier = supplier
    }

    fun getExtraParamsSupplier(): Supplier<Map<String, Any>>? {
        return extraParamsSupplier
    }


    /**
     * Every read goes through obtainContext, so it throws IllegalStateException when no context
     * can be found.
     */
    val context: Context
        get() = obtainContext()

    fun isLogEnabled(): Boolean = logEnabled

    fun isInitialized(): Boolean = initialized.get()

    fun hasContext(): Boolean {
        return appContext != null
    }

    /**
     * A host-supplied proxy always wins. Otherwise a DefaultImageLoader is built on first need and
     * reused on later calls.
     */
    fun getImageLoader(): ITmeAdImageLoadProxy? {
        return if (imageLoadProxy == null) {
            if (defaultImageLoader == null) {
                defaultImageLoader = DefaultImageLoader()
            }
            defaultImageLoader
        } else {
            imageLoadProxy
        }
    }

    private val configHolder = ProxyState()

    private var cacheKey = ""

    // Falls back to the current Application via reflection when the SDK has no context yet.
    private fun obtainContext(): Context {
        // Tries three sources in order: the stored appContext, AppContextHolder, then
        // ActivityThread.currentApplication through reflection. A reflected result is cached in
        // AppContextHolder, so reflection runs only until it first succeeds. Any Throwable becomes
        // IllegalStateException, including a null result that fails the cast to Application.
        appContext?.let { return it }
        try {
            AppContextHolder.application?.let { return it }
            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val application = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
            AppContextHolder.application = application as Application
            return application
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    // Makes sure the SDK root folder and the cache folder exist.
    fun ensureSdkDirs(): Boolean {
        // The root folder is filesDir/TMEAds, and the cache path comes from
        // FileUtils2.getCacheSubDir.
        val context = obtainContext()
        val rootDir = File(
            StringBuilder(context.filesDir.absolutePath).append(File.separator).append("TMEAds").toString()
        )
        val cacheDir = File(FileUtils2.getCacheSubDir(obtainContext(), null))
        // Both ensureDirectory calls run before their results are combined, so the cache folder is
        // still attempted when the root folder fails.
        val rootReady = FileUtils2.ensureDirectory(rootDir)
        val cacheReady = FileUtils2.ensureDirectory(cacheDir)
        return rootReady && cacheReady
    }

    /**
     * Wraps a protobuf message as a request body typed PROTOBUF. Nothing is serialized until the
     * HTTP layer calls writeTo, which streams the message straight to the output. As a member
     * extension it is usable only inside TmeAdsCore's scope.
     */
    fun MessageLite.toRequestBody(): RequestBody2 {
        return object : RequestBody2() {
            override fun contentType(): MediaType2 = MediaType2.PROTOBUF

            @Throws(IOException::class)
            override fun writeTo(outputStream: OutputStream) {
                this@toRequestBody.writeTo(outputStream)
            }
        }
    }

    /**
     * Same as initWithCallback with no callback. Both are synchronized on the object, so
     * concurrent starts run one after another.
     */
    @Synchronized
    fun init(context: Context, appId: String, params: InitParams?) {
        initWithCallback(context, appId, params, null)
    }

    @Synchronized
    fun initWithCallback(
        context: Context,
        appId: String,
        params: InitParams?,
        callback: ValueCallback<Boolean>?
    ) {

        // The first caller wins. Later calls only log and return, and their callback is never
        // invoked.
        if (initialized.getAndSet(true)) {
            Logger.error(
                "CoreAds",
                "TME AD SDK has initialized debug:${params?.debugMode}"
            )
            return
        }
        appContext = context

        // initAsync handles doInit's failures itself; this catch covers only what escapes it.
        try {
            initAsync(params, appId, callback)
        } catch (e: Throwable) {
            Logger.errorWithThrowable(
                "CoreAds",
                "init error",
                e
            )
        }

    }

    private var stepTrace = ""

    private var lastStepTime = -1L

    /**
     * Reads four optional keys from params.extraMap. Each key is applied only when its value has
     * the expected type; a missing key or another type keeps the current value.
     */
    fun updateGlobalPlayParams(params: InitParams) {
        (params.extraMap["useNewPlayOnline"])?.let { it ->
            if (it is Boolean) {
                newPlayOnline = it
                Logger.info("CoreAds", "updateGlobalPlayParams, newPlayOnline:$it")
            }
        }
        (params.extraMap["useNewPlayOnline_black_posids"])?.let { it ->
            if (it is String) {
                Logger.info("CoreAds", "updateGlobalPlayParams, newPlayOnlineBlackPosIds:$it")
                // For example, "1001,1002" gives the set {1001, 1002}. split always returns at
                // least one element, so an empty string gives a set holding one empty id.
                val posArray = it.split(",")
                if (posArray.isNotEmpty()) {
                    val posSet = CopyOnWriteArraySet<String>()
                    posArray.forEach { posId ->
                        posSet.add(posId)
                    }
                    newPlayOnlineBlackPosIds = posSet
                }
            }
        }
        (params.extraMap["rewardPreloadVideoFull"])?.let { it ->
            if (it is Boolean) {
                rewardPreloadVideoFull = it
                Logger.info("CoreAds", "updateGlobalPlayParams, rewardPreloadVideoFull:$it")
            }
        }
        (params.extraMap["useDivideDownload"])?.let { it ->
            if (it is Boolean) {
                useDivideDownload = it
                Logger.info("CoreAds", "updateGlobalPlayParams, useDivideDownload:$it")
            }
        }
    }

    fun doInit(params: InitParams?, appId: String) {
        // This raises the priority of the caller's own thread, not of the background thread
        // started below.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
        lastStepTime = System.currentTimeMillis()
        initStartTime = lastStepTime
        Log.i(
            "CoreAds",
            "init start: TME-Mars debug:${params?.debugMode}"
                    + "SDK version: 2.10.0" +
                    ",versionCode: 2" +
                    ",BuildConfig.QUIC_ENABLE : false"
        )
        // Only true switches the environment; false or null leaves the current value.
        if (params?.debugMode == true) {
            environment = Environment.TEST
        }

        params?.kvProxy?.let { kvProxy ->
            kvFactoryProxy = kvProxy
        }

        recordInitStep("registerTmeAdMMKV")
        // The background task gets params and appId directly and reads appContext, which is
        // already set. It does not wait for the fields assigned further down.
        Thread(AsyncInitTask(params, appId)).apply {
            name = "TMEAds-init-async-tasks"
            start()
        }
        recordInitStep("startAsyncTasks")
        // Comparing the Any? value with true means only a Boolean true enables this; a string
        // "true" does not.
        if (params?.extraMap?.get("preConnectSwitch") == true) {
            val pool = PreConnectKvStore()
            // Sends a warm-up ad request unless one was sent very recently.
            if (System.currentTimeMillis() - pool.getLong(
                    "lastRequestTime",
                    0L
                ) > 300L
            ) {
                // Example: a stored time of 1000 and a now of 1250 give 250, which is not above
                // 300, so nothing is sent; a now of 1400 gives 400, so the request goes out. On
                // first use the default 0 makes the request go out.
                val report = AdReport.newBuilder()
                report.setInfo(AdReportEvent.newBuilder().apply {
                    setSdkVersion("2.10.0")
                    setPlatform(2)
                }.build())
                report.setDetail(AdReqInfoProto.newBuilder().apply {
                    setPosId(999999999L)
                    setChannelId(0)
                    setUpperLimit(1)
                }.build())
                val reqBuilder = Request.Builder()
                reqBuilder.withUrl(UrlBuilder.getAdUrl(true, true))
                reqBuilder.addHeader("Accept", "application/proto")
                reqBuilder.addHeader("Content-Type", "application/proto")
                reqBuilder.addHeader("Content-Encoding", "gzip")
                reqBuilder.requestBody = report.build().toRequestBody()
                reqBuilder.withMethod("POST")
                reqBuilder.withExecutorType(ExecutorType.AD_REQ)
                HttpClient.getInstance().enqueue(reqBuilder.build(), PreLinkCallback())
                // The timestamp is stored right after enqueueing, not when a response arrives, so
                // a failed request still starts the waiting window.
                pool.putLong("lastRequestTime", System.currentTimeMillis())
            }
        }
        recordInitStep("preConnect")


        // With no appContext the !! throws here, and initAsync reports the start-up as failed.
        BroadcastManager.getInstance(appContext!!)
        recordInitStep("eventManager")
        // With null params, each of these fields falls back to an empty string, false or 0.
        innerVersion = params?.innerVersion ?: ""

        userTags = params?.userTags ?: ""
        debugMode = params?.debugMode ?: false
        userId = params?.userId ?: ""
        sourceType = params?.sourceType ?: 0

        qimei = params?.qimei ?: ""
        serviceType = params?.serviceType
        qimeiVersion = params?.qimeiVersion ?: ""

        recordInitStep("deviceInfo1")
        // An empty IMEI is ignored, so DeviceUtils.baseToken keeps whatever it held before.
        params?.deviceImei?.let {
            if (it.isNotEmpty()) {
                DeviceUtils.baseToken = it
            }
        }

        recordInitStep("deviceInfo2")
        DeviceUtils.deviceLabel = params?.openUdid ?: ""
        openUdid = params?.openUdid ?: ""
        recordInitStep("deviceInfo3")
        val androidId = params?.androidId ?: ""
        DeviceUtils.androidId = androidId
        val fontScale = params?.fontScaleRatio ?: 1.0
        // Only scales from 1.0 to 4.0 inclusive are taken. For example, 0.8 or 5.0 leaves
        // DeviceUtils.scale unchanged.
        if (fontScale in 1.0..4.0) {
            DeviceUtils.scale = fontScale
        }


        recordInitStep("deviceInfo4")
        // setQimeiDeviceInfo does nothing for an empty qimei.
        setQimeiDeviceInfo(qimei)

        recordInitStep("deviceInfo5")
        loginType = params?.loginType ?: "unknown"
        memberLevel = params?.memberLevel ?: 0
        // Steps recorded before this line are traced only in the test environment or a debuggable
        // app, because grayEnabled still holds its earlier value until here.
        grayEnabled = params?.gray ?: false

        loginAppId = params?.loginAppId ?: ""
        loginOpenid = params?.loginOpenid ?: ""
        extraMap = params?.extraMap ?: ConcurrentHashMap()

        // sdkVersionTag receives the appId and shows up in the final log line.
        sdkVersionTag = appId

        recordInitStep("deviceInfo")
        // aTime, bTime, cTime and endTime are each cumulative milliseconds since initStartTime,
        // not per-step durations.
        val aTime = System.currentTimeMillis() - initStartTime

        params?.logProxy?.let {
            // The proxy is registered before instantiation is tried, so it stays registered even
            // when newInstance or the cast to TMELog fails. Such a failure is only logged, and
            // init continues.
            ProxyRegistry.instance.register(TMELog::class.java, it)
            try {
                Logger.setLogProxy(it.newInstance() as TMELog)
                Logger.info("CoreAds", "registerExternalProxy new instance success")
            } catch (e: Exception) {
                Logger.error("CoreAds", "registerExternalProxy new instance error ${e.message}")

            }
        }

        // Logging goes on only once the log proxy is registered: the async init thread started
        // above already logs. With no params, logging defaults to on.
        logEnabled = params?.enableLog ?: true

        recordInitStep("registerExternalProxy")
        val bTime = System.currentTimeMillis() - initStartTime

        // The Any value is compared with equals against the Int 1. A Long 1L or the string "1"
        // therefore leaves the flag false.
        threadPoolOptEnabled = (extraMap["key_thread_pool_ad_req_opt"] ?: 0) == 1

        // The executor is replaced only when one is supplied, but threadProxy is always
        // overwritten, even with null.
        params?.ioExecutor?.let {
            ExecutorUtils.setHighPriorityExecutor(it)
        }

        ExecutorUtils.threadProxy = params?.handlerThreadProxy


        recordInitStep("setThread")
        val cTime = System.currentTimeMillis() - initStartTime

        recordInitStep("initViewTrack")

        // Posted rather than run inline, so doInit does not wait for this work.
        ViewUtils.post(BuglySdkInfoAction)
        recordInitStep("initBugly")

        ViewUtils.post(AdReqInfoCacheInit)
        recordInitStep("AdReqInfoCache")

        // Cache cleanup is delayed by 10 seconds after init.
        ExecutorUtils.postDelayed(
            Runnable { CacheCleanAction() },
            10000L
        )
        recordInitStep("delayCleanCache")
        val endTime = System.currentTimeMillis() - initStartTime

        // The durations were captured earlier, so the posted report carries init-time values.
        // hasObserver is true only when params has enableLog set and a logProxy.
        ViewUtils.post {
            val hasObserver = params?.let {
                it.enableLog && it.logProxy != null
            } ?: false
            AdEventReporter.instance.report(
                BridgeProxy(
                    aTime,
                    bTime,
                    cTime,
                    endTime,
                    hasObserver.toString(),
                    0L
                )
            )
        }
        recordInitStep("reportInitAtta")

        appContext?.registerComponentCallbacks(ComponentCallbacksLogger())
        recordInitStep("registerLowMemoryCallback")

        Logger.info("CoreAds", "init success, time cost:${endTime}, detail >> $stepTrace")

        Logger.info("CoreLogger", "[Common]Init-duanju-$sdkVersionTag")
    }

    /**
     * Runs doInit on the caller's thread. The callback gets true on success, or false after any
     * Throwable, which also resets initialized so a later call can retry. initDone is set either
     * way.
     */
    fun initAsync(params: InitParams?, appId: String, callback: ValueCallback<Boolean>?) {
        initializing.set(true)
        try {
            doInit(params, appId)
            initialized.set(true)
            callback?.onReceiveValue(true)
        } catch (e: Throwable) {
            Log.e("UniSDK", "init fail", e)
            initialized.set(false)
            callback?.onReceiveValue(false)
        }
        initializing.set(false)
        initDone = true
    }


    /**
     * Runs on its own thread in this order: fetch config, register the network receiver, update
     * position config, start tracking, fetch strategy, race DNS for the ad domain, then queue the
     * preload task.
     */
    private class AsyncInitTask(
        private val params: InitParams?,
        private val appId: String
    ) : Runnable {
        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
            TmeConfigManager.fetchConfig(null)
            Logger.debug(
                "CoreAds",
                "reqByQuicSwitchDelay ${TmeConfigManager.reqByQuicSwitchDelay}"
            )
            // This !! sits outside any try, so a missing context ends only this thread; doInit is
            // not told about it.
            val context = appContext!!
            try {
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                // A failed receiver registration is logged, and the remaining steps still run.
                context.registerReceiver(NetworkUtils.NetworkChangedReceiver(), filter, null, null)
            } catch (e: Throwable) {
                Logger.errorWithThrowable("CoreAds", "error: ", e)
            }
            PosConfigManager.updatePosConfig(appId, params)
            TrackingManager.getInstance()?.initialize(appContext)
            StrategyManager.instance.fetchConfig()
            try {
                // A DNS race failure is logged and does not stop the preload task.
                HttpIpRace.resolver.raceQuery(
                    DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP)
                )
            } catch (e: Throwable) {
                Logger.info("HttpIpRaceUtil", "startQuery error")
            }
            val switchEnabled = ConfigSwitch.isEnabled()
            // The preload task gets the switch value as it stands at this moment.
            TaskScheduler.post(
                PreloadTask(switchEnabled)
            )

        }
    }

    /**
     * The SDK can start itself only when an application context can be found.
     */
    fun canAutoInit(): Boolean = try {
        // A success here also caches any context found by reflection, so later context reads skip
        // reflection.
        obtainContext()
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * Starts the SDK by itself: gets the device id (Qimei) from Beacon and hands it to the auto
     * init action; without one nothing starts.
     */
    fun autoInit(action: (String, String?) -> Unit) {
        // The action runs only when fetchQimei finds both a Beacon instance and a Qimei object;
        // otherwise nothing is called.
        fetchQimei { qimei, version -> action(qimei, version) }
    }

    /**
     * Init with the app's own context, for the SDK starting itself.
     */
    fun initWithMainPkgName(params: InitParams, appId: String) {
        // obtainContext can throw IllegalStateException here, before init's repeat-start guard is
        // reached.
        init(obtainContext(), appId, params)
    }

    /**
     * Keeps the device id for the next start.
     */
    fun saveQimei(qimei: String) {
        // apply() writes in the background, so the value may not be on disk when this returns.
        KvStorageFactory.getSharedPreferences("tme_sdk_app_storage").edit().putString("qimei", qimei).apply()
    }

    /**
     * Clears the SDK's cache folder (ads, images, videos kept on disk); true when it is gone or
     * was empty.
     */
    fun hasLocalCache(): Boolean {
        val cacheDir = File(FileUtils2.getCacheSubDir(obtainContext(), null))
        // A missing folder short-circuits to true without any delete attempt.
        return !cacheDir.exists() || FileUtils2.deleteDir(cacheDir)
    }

    fun addUserChangedListener(listener: UserChangedListener) {
        userChangedListeners.add(listener)
    }

    fun dispatchAdsEvent(adsEvent: TMEAdsEvent?) {
        // The callback is read once before posting, so a callback swapped out later does not
        // change an event already queued. A null callback or event is dropped.
        val callback = adsEventCallback
        if (callback != null && adsEvent != null) {
            ViewUtils.runOnMainThread {
                callback.onEvent(adsEvent)
            }
        }
    }

    fun recordInitStep(step: String) {
        // Records only in the test environment, in a debuggable app, or with gray on. Example:
        // lastStepTime 1000 and a now of 1040 append " step 40," to stepTrace, which is never
        // cleared.
        if (isTestEnvironment || AppContextHolder.isDebuggable() || grayEnabled) {
            stepTrace += " $step ${System.currentTimeMillis() - lastStepTime},"
            lastStepTime = System.currentTimeMillis()
        }
    }


    /**
     * Reaches Beacon's getInstance, getSDKVersion, getQimei and getQimeiNew through reflection.
     * The callback runs only when both the instance and the Qimei object are non-null, with null
     * values turned into "". Any failure is logged and the callback is skipped.
     */
    fun fetchQimei(callback: (String, String) -> Unit) {
        try {
            val getInstanceMethod = BeaconReport::class.java.getDeclaredMethod("getInstance")
            getInstanceMethod.isAccessible = true
            val beaconObj = getInstanceMethod.invoke(null)
            if (beaconObj != null) {
                val getSDKVersionMethod = BeaconReport::class.java.getDeclaredMethod("getSDKVersion")
                getSDKVersionMethod.isAccessible = true
                val qimeiVersion = getSDKVersionMethod.invoke(beaconObj) ?: ""
                val getQimeiMethod = BeaconReport::class.java.getDeclaredMethod("getQimei")
                getQimeiMethod.isAccessible = true
                val qimeiObj = getQimeiMethod.invoke(beaconObj)
                if (qimeiObj != null) {
                    val clazz = Class.forName("com.tencent.beacon.qimei.Qimei")
                    val getQimeiNewMethod = clazz.getDeclaredMethod("getQimeiNew")
                    getQimeiNewMethod.isAccessible = true
                    val qimei = getQimeiNewMethod.invoke(qimeiObj) ?: ""
                    callback.invoke(qimei.toString(), qimeiVersion.toString())
                }
            }
        } catch (e: Throwable) {
            Log.i("UniSDk", "getQImei error", e)
        }
    }

    fun clearSpCache(): Boolean {
        // Clears each named store in list order and logs the combined result.
        return listOf(
            "tme_ad_operation_splash",
            "SplashAdCache",
            "SplashLocalSelector",
            "tme_ads_config",
            "tme_ad_cache",
            "tme_ad_strategy",
            "SP_FREQ_CHANNEL_IDS_LAST_EXP",
            "tme_sdk_app_storage",
            "tme_ad_pos_config",
            "tme_ad_elapsed_time",
            "tme_ad_time_diff",
            "tme_ad_use_net_time",
            "tme_ad_open_time",
            "ams_splash_frequency",
            "tme_ad_vl_cache",
            "tme_ad_pos_config_new",
            "tme_ad_reward_cache",
            "tme_ad_native_cache",
            "tme_ad_download_bs"
        ).fold(true) { cleared, name ->
            val editor: KvStorage = KvStorageFactory.getSharedPreferences(name)
            // Every store is cleared even after a failure; the result is true only when all
            // succeed. A null editor also counts as a failure.
            (editor.edit()?.clear()?.commit() ?: false) && cleared
        }.also {
            Logger.debug("CoreAds", "clearSP $it")
        }
    }

    fun setQimeiDeviceInfo(qimei: String) {
        // An empty qimei leaves the global device settings untouched. Otherwise the existing
        // setting is reused, or a new one is created, and it is written back with the qimei
        // stored.
        if (qimei.isNotEmpty()) {
            val deviceInfoSetting = GlobalSetting.getDeviceInfoSetting() ?: DeviceInfoSetting()
            deviceInfoSetting.setDeviceInfoValue(701, qimei)
            GlobalSetting.setDeviceInfoSetting(deviceInfoSetting)
        }

    }

    /**
     * Only logs the transition; no state changes.
     */
    override fun onBackGround() {
        Logger.info("CoreLogger", "[System]AppEnterBackground")
    }

    /**
     * Only logs the transition; no state changes.
     */
    override fun onForeGround() {
        Logger.info("CoreLogger", "[System]AppEnterForeground")
    }
}
