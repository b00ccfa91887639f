/*
 * Hosts one Hippy-based Evvivo page described by a URL. Construction turns the URL into bundle
 * info, then builds the root view controller either at once or after a remote config request
 * supplies the bundle version, and it also sets up a web bridge. Render results go back to the
 * caller's EvvivoEngineListener, and version updates go to the optional ProjectVersionCallback.
 * Once the engine reports a successful init, its id keys a callback in CallbackRegistry that
 * passes script calls to the web bridge and turns their JSON replies into Hippy maps for the
 * promise. The hosting screen must forward pause, resume, back press, permission and activity
 * results, and must call destroy, which sets a flag that late config replies and bridge calls
 * check.
 */
package com.lordaren.modular.component.evvivo.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.callback.registry.CallbackRegistry
import app.config.provider.ConfigServiceProvider
import app.evvivo.EvvivoGlobal
import app.evvivo.update.EvvivoEngineListener
import app.evvivo.update.PromiseMethodHandler
import app.evvivo.update.ProjectVersionCallback
import app.login2.LoginServiceProvider
import app.runtime.LifecycleDispatcher
import app.webbridge2.BridgeCallback
import app.webbridge2.HostPage
import com.qq.taf.jce.JceStruct
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.business.EvvivoRootViewController
import com.tencent.kg.evvivo.loader.business.PreDownloadEvvivoBundleManager
import com.tencent.kg.evvivo.loader.ui.EvvivoDebugConfigActivity
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.lordaren.modular.common.base.util.CacheStatsTracker
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.common.base.util.ScreenUtil2
import com.lordaren.modular.common.wns.network.call.WnsCall
import com.lordaren.modular.component.evvivo.EvvivoReporter
import debug.settings.DebugSettings
import evvivo.module.StringPromiseHandler
import java.net.URLDecoder
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import listener.AppLifecycleListener
import org.json.JSONArray
import org.json.JSONObject
import sydevio.GetOpmConfReq
import sydevio.GetOpmConfRsp
import com.lordaren.modular.common.base.util.ThreadUtil
import webbridge.WebBridgeController
import galromex.GalroMex

/**
 * isHalf is passed unchanged into the bundle's launch parameters. Version updates are dropped when
 * forwardListener is null.
 */
class TownEvvivoViewControllerWrapper(
    val context: Context,
    val url: String,
    private val viewCreateListener: EvvivoEngineListener,
    private val forwardListener: ProjectVersionCallback? = null,
    private val isHalf: Int = 0
) : EvvivoEngineListener, ProjectVersionCallback, PromiseMethodHandler {

    /**
     * Stays null when Evvivo is not initialized or the URL can't be parsed. createRootController
     * dereferences it with !!, and it is reached only from loadBundle after prepareBundle returned
     * true, or from configCallback, whose request is only sent once this is set.
     */
    private var bundleInfo: ZenroDorBundleInfo? = null
    /**
     * Holds -1 until onEngineInit reports STATUS_OK. destroy unregisters whatever value it holds.
     */
    private var engineId: Int = -1
    /**
     * Created either during init or later from configCallback. Until then, every forwarding method
     * does nothing, and sendEvent and handleBackPress return false.
     */
    private var rootController: EvvivoRootViewController? = null
    /**
     * Created lazily by ensureWebBridge and cleared in destroy.
     */
    private var webBridge: WebBridgeController? = null
    /**
     * Assigned from outside. finishActivity closes this page, and does nothing while it is null.
     */
    var activity: HostPage? = null
    /**
     * Read by the config and bridge callbacks, which can arrive after destroy. Once it is set to
     * true it is never reset.
     */
    private val destroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Registered under the engine id by registerEngineListener. It receives script calls by method
     * name and settles the promise either with an error map here or later through PromiseCallback.
     */
    private val bridgeCallback = object : StringPromiseHandler {
        override fun handle(method: String?, params: String?, promise: Promise?) {
            LogUtil.info(
                TAG,
                "webbridge call back:$method,data:$params"
            )
            // After destroy() the promise is rejected with -80 and no bridge is made. A missing
            // bridge gives -70.
            if (destroyed.get()) {
                val errParams = HippyMap()
                errParams.pushLong("code", -80)
                errParams.pushString("message", "business has destroyed!!")
                promise?.reject(errParams)
                return
            }
            // Recreates the bridge if none exists, so a call that arrives before destroy still
            // gets a bridge.
            ensureWebBridge()
            if (webBridge == null) {
                val errParams = HippyMap()
                errParams.pushLong("code", -70)
                errParams.pushString("message", "webBirdge is null!!")
                promise?.reject(errParams)
                return
            }

            // From here on the promise is settled only when the web bridge invokes this callback.
            // A false return below is only logged.
            val callback = PromiseCallback(promise)
            if (webBridge?.handleEvvivoRequest(
                    method, params ?: "", callback
                ) == false) {
                LogUtil.error(TAG, "webbridge do not handle action:$method,data:$params")
            }
        }
    }

    /**
     * Relays app background and foreground changes to the page as events with empty maps. It is
     * added in createRootController and removed in destroy.
     */
    private val lifecycleListener = object : AppLifecycleListener {
        override fun onApplicationEnterBackground(application: Application?) {
            rootController?.sendEvent("AppEnterBackground", HippyMap())
        }

        override fun onApplicationEnterForeground(application: Application?) {
            rootController?.sendEvent("AppEnterForeground", HippyMap())
        }
    }
    /**
     * Receives the reply to the opm.webapp.get_conf request sent in prepareBundle. Success and
     * error both end in createRootController unless destroy has run, so a failed request still
     * shows the page with the version bundleInfo already had.
     */
    private val configCallback =
        object : WnsCall.ResultCallback<GalroMex<GetOpmConfReq, GetOpmConfRsp>> {

            override fun onSuccess(request: GalroMex<GetOpmConfReq, GetOpmConfRsp>) {
                LogUtil.error(TAG, "requestEvvivoConfig onSuccess")
                val rsp = request.rspData
                val mapUrl = rsp?.mapUrl
                // Looks up this project's config URL by project name. A missing response, a
                // missing map or no entry for the project all give an empty string.
                var configURL = if (bundleInfo != null && mapUrl != null) {
                    mapUrl[bundleInfo!!.projectName] ?: ""
                } else {
                    ""
                }

                LogUtil.info(TAG, "configURL = $configURL")

                var configVersion = ""

                // The version is the URL's version query parameter, with an empty string as the
                // default.
                if (configURL.isNotEmpty()) {
                    configVersion = ZenroDorBundleInfo.getQueryParam(
                        Uri.parse(configURL),
                        "version", ""
                    )
                }

                LogUtil.info(TAG, "configVersion = $configVersion")

                // This write happens even when the value is empty, so a reply without this project
                // clears any version that came from the page URL.
                bundleInfo?.version = configVersion
                // 更新版本
                bundleInfo?.projectName?.let {
                    if (it.isNotBlank()) {
                        PreDownloadEvvivoBundleManager.updateProjectVersion(it, configVersion)
                    }
                }

                if (destroyed.get()) {
                    return
                }
                createRootController()
            }

            // On failure bundleInfo keeps the version it had, and the page is built anyway.
            override fun <JceRsq : JceStruct> onError(
                request: WnsCall<JceRsq>,
                errCode: Int,
                errMsg: String?
            ) {
                LogUtil.error(TAG, "requestEvvivoConfig onFailure errCode = $errCode, errMsg = $errMsg")
                if (destroyed.get()) {
                    return
                }
                createRootController()
            }
        }

    companion object {
        private const val TAG = "TownEvvivoViewController"

        /**
         * Shared by all wrappers in the process. An entry is added when a root controller is
         * created and removed in destroy. ConcurrentLinkedQueue allows wrappers on different
         * threads to add and remove entries without a lock.
         */
        private val bundleQueue: ConcurrentLinkedQueue<ZenroDorBundleInfo> =
            ConcurrentLinkedQueue()

        /**
         * Returns a snapshot copy, so callers can iterate while other wrappers change the queue.
         */
        val bundleList: List<ZenroDorBundleInfo>
            get() = bundleQueue.toList()

        /**
         * Any exception from finishing the host page is logged and swallowed.
         */
        private fun finishActivity(controller: TownEvvivoViewControllerWrapper) {
            try {
                controller.activity?.let { it.finish() }
            } catch (e: Exception) {
                LogUtil.info(TAG, "onBackLayoutClick exception: $e")
            }
        }

        /**
         * Builds the launch parameters every page receives: the login cookie, server environment,
         * qua, user agent, safe-area insets, window height, and whether the process is 32-bit or
         * 64-bit.
         */
        fun buildBaseParams(): HippyMap {
            val baseParams = HippyMap()
            val cookie = HippyMap()
            // A null uin is sent as 0.
            cookie.pushLong("uid", LoginServiceProvider.getLoginService().getUin() ?: 0)
            cookie.pushString("openid", LoginServiceProvider.getLoginService().getOpenId())
            cookie.pushString("openkey", LoginServiceProvider.getLoginService().getOpenKey())
            cookie.pushString("opentype", LoginServiceProvider.getLoginService().getOpenType())
            baseParams.pushMap("cookie", cookie)

            baseParams.pushString("env", DebugSettings.getServerSetting().toString())
            baseParams.pushString("qua", ConfigServiceProvider.getConfigService().getQua())
            baseParams.pushString("userAgent", ConfigServiceProvider.getConfigService().userAgent)
            // Top is the status bar height. Bottom is the navigation bar height only when a
            // navigation bar is present, and 0 otherwise. Left and right are fixed at 0.
            val safeArea = HippyMap()
            // 导航栏的高度
            val realHeight =
                if (ScreenUtil2.hasNavigationBar(Global.getContext())) {
                    ScreenUtil2.getNavigationBarHeight(Global.getContext())
                } else {
                    0
                }

            LogUtil.info(TAG, "windowHeight: ${DensityUtil.getWindowHeight()}, navigatorBarHeight: $realHeight")
            safeArea.pushInt("top", ScreenUtil2.getStatusBarHeight(Global.getContext()))
            safeArea.pushInt("bottom", realHeight)
            safeArea.pushInt("left", 0)
            safeArea.pushInt("right", 0)
            baseParams.pushMap("safeArea", safeArea)
            baseParams.pushInt("windowHeight", DensityUtil.getWindowHeight())
            if (CacheStatsTracker.is32Bit(Global.getContext())) {
                baseParams.pushInt("bits", 32)
            } else {
                baseParams.pushInt("bits", 64)
            }
            return baseParams
        }

        /**
         * Copies only Int, Long, String, Boolean, nested object and nested array values. Anything
         * else, such as a Double or JSONObject.NULL, is logged and left out, so {"n":1,"f":1.5}
         * yields a map that holds only n. An exception stops the loop and returns the keys copied
         * so far.
         */
        fun jsonToEvvivoMap(jsonObject: JSONObject): HippyMap {
            val evvivoMap = HippyMap()
            try {
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val obj = jsonObject.get(key)
                    when (obj) {
                        is Int -> {
                            evvivoMap.pushInt(key, obj)
                        }
                        is Long -> {
                            evvivoMap.pushLong(key, obj)
                        }
                        is String -> {
                            evvivoMap.pushString(key, obj)
                        }
                        is Boolean -> {
                            evvivoMap.pushBoolean(key, obj)
                        }
                        is JSONObject -> {
                            evvivoMap.pushMap(key, jsonToEvvivoMap(obj))
                        }
                        is JSONArray -> {
                            evvivoMap.pushArray(key, jsonToEvvivoArray(obj))
                        }
                        else -> {
                            LogUtil.error(TAG, "onEvvivoViewBridge,unknown type,$obj")
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.errorWithCause(TAG, "onEvvivoViewBridge: err", e)
            }
            return evvivoMap
        }

        /**
         * Follows the same type rules as jsonToEvvivoMap, so dropped elements shift the indexes of
         * later ones.
         */
        private fun jsonToEvvivoArray(jsonObject: JSONArray): HippyArray {
            val evvivoArray = HippyArray()
            // A failure partway through returns the elements pushed before it.
            try {
                val length = jsonObject.length()
                for (i in 0 until length) {
                    val obj = jsonObject.get(i)
                    when (obj) {
                        is Int -> {
                            evvivoArray.pushInt(obj)
                        }
                        is Long -> {
                            evvivoArray.pushLong(obj)
                        }
                        is String -> {
                            evvivoArray.pushString(obj)
                        }
                        is Boolean -> {
                            evvivoArray.pushBoolean(obj)
                        }
                        is JSONObject -> {
                            evvivoArray.pushMap(jsonToEvvivoMap(obj))
                        }
                        is JSONArray -> {
                            evvivoArray.pushArray(jsonToEvvivoArray(obj))
                        }
                        else -> {
                            LogUtil.error(TAG, "jsonArray to evvivoArray,unknown type,$obj")
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.errorWithCause(TAG, "onEvvivoViewBridge,array convert: err", e)
            }
            return evvivoArray
        }

        /**
         * Returns null when Evvivo is not initialized or the URL cannot be turned into bundle info.
         */
        fun createBundleInfo(
            evvivoUrl: String,
            evvivoMap: HippyMap = HippyMap(),
            isHalf: Int = 0
        ): ZenroDorBundleInfo? {
            if (!EvvivoGlobal.isInitialized()) {
                LogUtil.error(TAG, "evvivo loader not init over")
                return null
            }

            // Every bundle starts from the shared base parameters, and the URL-derived fields and
            // the caller's extras are added on top.
            val baseOutParams = buildBaseParams()
            var evvivoData = ""
            var getPopupInfoRsp = ""
            // The two query values are URL-decoded once more after extraction and passed on as
            // plain strings, without being parsed.
            val evvivoUri = Uri.parse(evvivoUrl)
            // A missing or undecodable evvivoData parameter leaves an empty string. The same holds
            // for GetPopupInfoRsp below.
            try {
                evvivoData =
                    URLDecoder.decode(
                        ZenroDorBundleInfo.getQueryParam(
                            evvivoUri,
                            "evvivoData",
                            ""
                        )
                    )
            } catch (e: Throwable) {
            }
            try {
                getPopupInfoRsp =
                    URLDecoder.decode(
                        ZenroDorBundleInfo.getQueryParam(
                            evvivoUri,
                            "GetPopupInfoRsp",
                            ""
                        )
                    )
            } catch (e: Throwable) {
            }
            // extParams holds the caller's map, which is empty by default.
            baseOutParams.pushString("evvivoData", evvivoData)
            baseOutParams.pushMap("extParams", evvivoMap)
            baseOutParams.pushString("GetPopupInfoRsp", getPopupInfoRsp)
            baseOutParams.pushInt("isHalf", isHalf)
            val bundleInfo = ZenroDorBundleInfo.createFromUrl(evvivoUrl, baseOutParams)
            if (bundleInfo == null) {
                LogUtil.error(TAG, "evvivo url error! evvivoUrl = $evvivoUrl")
                return null
            }
            return bundleInfo
        }
    }

    /**
     * Adapts web bridge replies to a Hippy promise. Both overloads convert the JSON through
     * jsonToEvvivoMap and resolve the promise; neither one rejects it.
     */
    class PromiseCallback(var promise: Promise?): BridgeCallback {
        override fun callback(action: String?, data: String?) {
            var evvivoMap: HippyMap
            // When the reply string is not a JSON object, parsing throws and the promise is
            // resolved with an empty map.
            try {
                val data = JSONObject(data)
                evvivoMap = jsonToEvvivoMap(data)
            } catch (e: Exception) {
                LogUtil.errorWithCause(TAG, "onEvvivoViewBridge ", e)
                evvivoMap = HippyMap()
            }

            promise?.resolve(evvivoMap)
        }

        override fun callback(data: JSONObject?) {
            if (data == null) {
                LogUtil.error(TAG, "onEvvivoViewBridge#callback: data is null")
                return
            }
            val evvivoMap =  jsonToEvvivoMap(data)
            promise?.resolve(evvivoMap)
        }
    }

    /**
     * Empty until a root controller exists. It reads the controller's bundle info rather than the
     * field.
     */
    val projectName: String
        get() = rootController?.zenroDorBundleInfo?.projectName ?: ""

    /**
     * Property initializers and this block run in text order, so bridgeCallback, lifecycleListener
     * and configCallback already exist when loadBundle may send the config request. The web bridge
     * is created afterwards, whatever the load outcome.
     */
    init {
        loadBundle()
        ensureWebBridge()
    }

    /**
     * Forwards to the bridge first and then to the page. resume uses the same order.
     */
    fun pause() {
        webBridge?.onWebPause()
        rootController?.onPause()
    }

    fun resume() {
        webBridge?.onWebResume()
        rootController?.onResume()
    }

    /**
     * True only when the server setting is not "0", the debug config screen is not in debug
     * status, and it asks to force-download the latest bundle. prepareBundle then marks the bundle
     * for preload, which forces the config request.
     */
    private val isDebugMode: Boolean
        get() = DebugSettings.getServerSetting()
            .toString() != "0" && (!EvvivoDebugConfigActivity.isDebugStatus() && EvvivoDebugConfigActivity.isForceDownloadLastBundle())

    /**
     * Initialization is checked again because this can run later from configCallback. The wrapper
     * is passed as engine listener, version callback and bridge listener, so render results,
     * version updates and bridge actions all come back through the overrides below.
     */
    private fun createRootController() {
        if (!EvvivoGlobal.isInitialized()) {
            LogUtil.error(TAG, "Evvivo not init")
            reportCreateResult(-150, 0, "", null)
            return
        }
        rootController = EvvivoRootViewController(
            context,
            bundleInfo!!,
            this,
            this
        )
        rootController!!.apply {
            setBridgeListener(this@TownEvvivoViewControllerWrapper)
        }
        // The lifecycle registration and the queue entry are made only once a controller exists,
        // and destroy undoes both.
        LifecycleDispatcher.getInstance().addApplicationCallback(lifecycleListener)
        bundleInfo?.let {
            bundleQueue.add(it)
        }
    }

    /**
     * Only close and navHandle act: they post finishActivity through ThreadUtil instead of
     * finishing inline. Any action returns true while the current activity is not finishing, and
     * false otherwise.
     */
    override fun handle(evvivoMap: HippyMap, promise: Promise): Boolean {
        val action = evvivoMap.getString("action")
        LogUtil.debug(
            TAG,
            "onEvvivoViewBridge: $action"
        )
        val currentActivity = LifecycleDispatcher.getInstance().currentActivity as AppCompatActivity
        if (!currentActivity.isFinishing) {
            if ("close" == action || "navHandle" == action) {
                ThreadUtil.post(
                    Runnable {
                        finishActivity(this)
                    })
            }
            return true
        }
        LogUtil.error(
            TAG,
            "activity is finishing"
        )
        return false
    }

    /**
     * Forwards without reporting. Failures found before any controller exists go through
     * reportCreateResult instead.
     */
    override fun onRenderResult(resultCode: Int, subCode: Int, message: String?, view: HippyRootView?) {
        LogUtil.info(
            TAG,
            "project = ${bundleInfo?.projectName} onEvvivoViewCreateResult resultCode = $resultCode, message = $message"
        )
        viewCreateListener.onRenderResult(resultCode, subCode, message, view)
    }

    /**
     * Only a successful init records the id and registers bridgeCallback.
     */
    override fun onEngineInit(resultCode: HippyEngine.EngineInitStatus, id: Int) {
        LogUtil.info(
            TAG,
            "onEvvivoEngineCreated, id$id,resultCode:$resultCode"
        )

        if (resultCode == HippyEngine.EngineInitStatus.STATUS_OK) {
            engineId = id
            registerEngineListener(id)
        }
    }

    override fun onProjectReady(projectName: String) {
    }

    /**
     * Used for failures found in this class: -150 when Evvivo is not initialized, and
     * CODE_PARSE_FAILED for a bad URL. It reports the code with the current bundle info, then
     * passes it to the listener as a render result with a null view.
     */
    private fun reportCreateResult(resultCode: Int, subCode: Int, message: String?, view: HippyRootView?) {
        LogUtil.info(
            TAG, "createEvvivoCallBack hippyurl = " + bundleInfo?.projectName.toString()
                    + ", resultCode = " + resultCode
        )
        EvvivoReporter.evvivoLoadResultReport(resultCode, bundleInfo)
        viewCreateListener.onRenderResult(resultCode, subCode, message, view)
    }

    /**
     * Builds and starts a controller only when none exists, so init and each bridge call can both
     * call it.
     */
    private fun ensureWebBridge() {
        if (webBridge == null) {
            webBridge = WebBridgeController().apply {
                onWebCreate(
                    WebBridgeCreatedCallback(
                        this@TownEvvivoViewControllerWrapper
                    )
                )
            }
        }
    }

    /**
     * Creation happens here only when prepareBundle finds no config request is needed. Otherwise
     * configCallback does it later.
     */
    private fun loadBundle() {
        if (!EvvivoGlobal.isInitialized()) {
            reportCreateResult(-150, 0, "", null)
            return
        }

        if (prepareBundle()) {
            createRootController()
        }
    }

    /**
     * Returns true when the root controller can be built now. Returns false when the URL can't be
     * parsed or a config request was sent.
     */
    private fun prepareBundle(): Boolean {
        bundleInfo = createBundleInfo(url, isHalf = isHalf)
        LogUtil.info(
            TAG,
            "evvivoUrl = $url"
        )
        bundleInfo?.let {
            // Tags the bundle with the simple class name of the hosting context, for example an
            // Activity subclass.
            it.bundleName = context::class.java.simpleName
        }
        if (bundleInfo == null) {
            reportCreateResult(EvvivoEngineListener.CODE_PARSE_FAILED, 0, "", null)
            return false
        }

        // Dev-mode bundles skip both the preload flag and the config request.
        if (bundleInfo!!.devMode) {
            return true
        }

        if (isDebugMode) {
            bundleInfo?.preload = true
        }
        // Without preload, a version from the URL or an asset bundle for the project is enough:
        // preload false with version "3" builds at once. With preload, or with neither a version
        // nor an asset bundle, the code falls through to the request.
        if (bundleInfo?.preload != true && (bundleInfo!!.version.isNotEmpty() || EvvivoHelper.getAssetBundlePath(
                bundleInfo!!.projectName
            ).isNotEmpty())
        ) {
            return true
        }
        // The reply, success or error, goes to configCallback.
        WnsCall.newBuilder("opm.webapp.get_conf", GetOpmConfReq())
            .setTimeout(3000)
            .enqueueWrapped(configCallback)
        return false
    }

    /**
     * Undoes what construction and createRootController set up. The destroyed flag stops a late
     * config reply from building a controller and makes later bridge calls reject with -80. If the
     * engine never initialized, engineId is still -1 when it is unregistered.
     */
    fun destroy() {
        bundleInfo?.let {
            bundleQueue.remove(it)
        }
        rootController?.onDestroy()
        webBridge?.onWebDestroy()
        webBridge = null
        destroyed.set(true)
        unregisterEngineListener()
        LifecycleDispatcher.getInstance().removeApplicationCallback(lifecycleListener)
    }

    /**
     * Only the web bridge receives permission results, and nothing happens once destroy has
     * cleared it.
     */
    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        webBridge?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun registerEngineListener(engineId: Int) {
        CallbackRegistry.registerCallback(engineId, bridgeCallback)
    }

    /**
     * Returns false when no root controller exists yet.
     */
    fun sendEvent(eventName: String, map: HippyMap?): Boolean {
        return rootController?.sendEvent(eventName, map) ?: false
    }

    private fun unregisterEngineListener() {
        CallbackRegistry.unregisterCallback(engineId)
    }

    /**
     * Activity results go only to the web bridge, the same as permission results.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webBridge?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns false when no root controller exists yet, which leaves the back press to the caller.
     */
    fun handleBackPress(invokeDefaultBackPress: HippyEngine.BackPressHandler): Boolean {
        return rootController?.onBackPressed(invokeDefaultBackPress) ?: false
    }

    override fun onEngineReady() {
        super<EvvivoEngineListener>.onEngineReady()
    }

    override fun onEngineDestroy() {
        super<EvvivoEngineListener>.onEngineDestroy()
    }

    /**
     * Forwards the controller's version updates to the optional listener given at construction.
     */
    override fun onVersionUpdate(projectName: String, version: String) {
        forwardListener?.onVersionUpdate(projectName, version)
    }
}
