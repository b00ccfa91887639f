/*
 * Loads one Evvivo (Hippy) page and reports a single render result to the EvvivoEngineListener.
 * The path runs from the constructor to checkBundle, which picks a cached, asset or downloaded
 * bundle. From there it goes through prepareEvvivoEngine to a pooled, preloaded or newly created
 * HippyEngine, then onInitialized, initEvvivoView and finally onLoadCompleted, which can retry
 * once through tryFallbackBundle. These stages hop between the loader thread, the main thread and
 * download callbacks, and they share jsPath, useAssetBundle and the mutable zenroDorBundleInfo.
 * Each stage checks the volatile destroyed flag so late callbacks tear the engine down instead of
 * loading. The controller also listens on EventBus and routes bridge messages, matched by url,
 * instance id or project name, to engine events or the bridge handler.
 */
package com.tencent.kg.evvivo.loader.business

import android.content.Context
import android.text.TextUtils
import app.archive.FileUtils2
import app.archive.ZipUtils
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.data.EventBus
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.utils.FileUtils
import com.tencent.mtt.supportui.views.recyclerview.RecyclerView
import com.lordaren.tmeperf.looper.XpmManager
import app.evvivo.EvvivoGlobal
import evvivo.download.DownloadResultListener
import app.evvivo.update.EvvivoEngineListener
import app.evvivo.update.EvvivoLoaderTimeMonitor
import app.evvivo.update.ProjectVersionCallback
import app.evvivo.update.PromiseMethodHandler
import evvivo.bridge.BridgeMessage
import evvivo.bridge.EvvivoBundleUpdate
import evvivo.bridge.EvvivoHandleInfo
import evvivo.bridge.LoaderPerformanceReport
import evvivo.bridge.MessageListener
import evvivo.bridge.NativeHandleInfo
import evvivo.loader.util.EvvivoLogger
import evvivo.loader.util.RemoteDebugUtil
import evvivo.loader.util.ThreadUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Constructing an instance has side effects: init registers it on EventBus and queues checkBundle.
 * Every instance therefore needs a later onDestroy to unregister it and release its engine.
 */
class EvvivoRootViewController(
    val context: Context,
    val zenroDorBundleInfo: ZenroDorBundleInfo,
    val evvivoViewCreateListener: EvvivoEngineListener,
    val evvivoViewBridgeCallBack: PromiseMethodHandler?
) : HippyEngine.EngineListener, HippyEngine.ModuleListener, HippyRootView.OnLoadCompleteListener,
    MessageListener {
    companion object {
        /**
         * This map is shared by all controllers and keyed by project name. Once a project is
         * marked true, deleteOldCodeCache skips that project in every later controller for the
         * rest of the process.
         */
        private val bundleCacheCleared: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    }

    /**
     * Only onDestroy sets this flag. It is read on the loader, main and download threads, and each
     * loading stage checks it before going on.
     */
    @Volatile
    private var destroyed = false

    /**
     * init appends the project name, so project "demo" logs under "EvvivoRootViewController_demo".
     */
    private var logTag: String = "EvvivoRootViewController_"
    /**
     * initEvvivoView parses this from the file name of jsPath. It is then passed into timing
     * events and performance reports.
     */
    private var jsVersion: String = ""
    /**
     * Holds the bundle currently chosen: an assets-relative path when useAssetBundle is true, a
     * file path otherwise. Several methods rewrite it (checkBundle, downloadFailTryAssetFile, the
     * download success handler and tryFallbackBundle). Empty means no bundle was found, and in dev
     * mode it stays empty.
     */
    private var jsPath: String = ""
    /**
     * Only loadSsrBundle writes this path.
     */
    private var ssrPath: String = ""
    /**
     * Holds the ids of list views that performanceMonitor has already given a scroll listener. It
     * is touched only inside its main-thread block, and it stops a second registration on the same
     * view.
     */
    private val viewIds = ArrayList<Int>()

    /**
     * Receives onVersionUpdate for HPMUpdateBundle messages whose project matches this page.
     */
    private var bridgeListener: ProjectVersionCallback? = null

    /**
     * Collects named timing events (download, engine creation, bundle load, view creation).
     * reportLoaderEvent sends the total time and the event list.
     */
    private var loaderTimeMonitor: EvvivoLoaderTimeMonitor

    init {
        logTag += zenroDorBundleInfo.projectName
        loaderTimeMonitor = EvvivoLoaderTimeMonitor()
        // Registration comes before the bundle is even chosen, so messages can arrive with no
        // engine yet. In that case sendEvent returns false.
        EventBus.addListener(this)
        checkBundle()
        EvvivoLogger.lifeCycle(
            logTag,
            zenroDorBundleInfo.projectName,
            "\$\$lifeCycle:开始生成Hippy页面 \$\$curLoaderEntry: url:${zenroDorBundleInfo.url},version:${zenroDorBundleInfo.version}, path:$jsPath"
        )
    }

    /**
     * Picks the bundle on the Evvivo loader thread. Every exit either starts a download, calls
     * prepareEvvivoEngine, or reports a failure through createEvvivoViewCallback. An empty project
     * name fails first, and an uninitialized loader fails with -150. Dev mode starts the engine
     * with jsPath still empty.
     */
    private fun checkBundle() {
        // Each early exit uses return@runOnEvvivoLoaderThread, because a plain return is not
        // allowed inside the lambda.
        ThreadUtil.runOnEvvivoLoaderThread {
            if (zenroDorBundleInfo.projectName.isEmpty()) {
                createEvvivoViewCallback(
                    EvvivoEngineListener.CODE_LOAD_FAILED,
                    0,
                    "project name is empty",
                    null
                )
                return@runOnEvvivoLoaderThread
            }

            if (!EvvivoGlobal.isInitialized()) {
                createEvvivoViewCallback(
                    -150,
                    -150,
                    "Evvivo loader not init",
                    null
                )
                return@runOnEvvivoLoaderThread
            }

            // Dev mode skips every version lookup. prepareEvvivoEngine also leaves evvivoEngine
            // null in dev mode, so a fresh engine is always created.
            if (zenroDorBundleInfo.devMode) {
                EvvivoLogger.debug(logTag, "debug project name = ${zenroDorBundleInfo.projectName}")
                prepareEvvivoEngine()
            } else {
                // When no version is requested, the newest locally cached bundle is preferred,
                // then the asset bundle. Either one is replaced by a download when the delegate's
                // allowed version differs from it.
                if (zenroDorBundleInfo.version.isEmpty()) {
                    jsPath = EvvivoHelper.getLatestLocalVersion(zenroDorBundleInfo.projectName) ?: ""
                    if (jsPath.isNotEmpty()) {
                        // A true result means forceUpdateCachedProject has already switched the
                        // version and started downloadBundle. The engine must not start here;
                        // DownloadCallback continues the flow.
                        if (forceUpdateCachedProject()) {
                            //success, start download, do nothing
                        } else {
                            useAssetBundle = false
                            prepareEvvivoEngine()
                        }
                        return@runOnEvvivoLoaderThread
                    } else {
                        jsPath = EvvivoHelper.getAssetBundlePath(zenroDorBundleInfo.projectName)
                        if (jsPath.isNotEmpty()) {
                            if (forceUpdateCachedProject()) {
                                //success, start download, do nothing
                            } else {
                                useAssetBundle = true
                                prepareEvvivoEngine()
                            }
                            return@runOnEvvivoLoaderThread
                        } else {
                            createEvvivoViewCallback(
                                -120,
                                -120,
                                "loader: version is emtpy! no cache and no asset bundle",
                                null
                            )
                            return@runOnEvvivoLoaderThread
                        }
                    }
                }

                // The delegate may override the requested version. For example, requested "1.2.0"
                // with allowed "1.3.0" sets the version to "1.3.0" and downloads it. A null or
                // empty result, or "1.2.0" itself, continues below.
                val allowedVersion = EvvivoGlobal.getEvvivoDelegate()?.getAllowedVersion(
                    zenroDorBundleInfo.projectName,
                    zenroDorBundleInfo.version
                )
                if (!TextUtils.isEmpty(allowedVersion) && zenroDorBundleInfo.version != allowedVersion) {
                    EvvivoLogger.debug(
                        logTag,
                        "force update cached project:${zenroDorBundleInfo.projectName},old version:${zenroDorBundleInfo.version}, new version:${allowedVersion}"
                    )
                    zenroDorBundleInfo.version = allowedVersion!!
                    downloadBundle()
                    return@runOnEvvivoLoaderThread
                }

                // The asset bundle is used when its configured version compares zero or higher
                // against the requested one under compareVersions. Otherwise a valid cached copy
                // of the requested version is used.
                val bundleVersion =
                    EvvivoHelper.getConfiguredVersion(zenroDorBundleInfo.projectName)
                if (!bundleVersion.isNullOrEmpty() && EvvivoHelper.compareVersions(
                        bundleVersion,
                        zenroDorBundleInfo.version
                    ) >= 0
                ) {
                    jsPath = EvvivoHelper.getAssetBundlePath(zenroDorBundleInfo.projectName)
                    useAssetBundle = true
                    prepareEvvivoEngine()
                } else if (EvvivoHelper.isBundleValid(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)) {
                    jsPath =
                        EvvivoHelper.getBusinessCachePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
                    useAssetBundle = false
                    prepareEvvivoEngine()
                } else {
                    // With preload, the requested version is always downloaded and local copies
                    // are not tried first.
                    if (zenroDorBundleInfo.preload) {
                        EvvivoLogger.debug(logTag, "should force update version")
                        useAssetBundle = false
                        downloadBundle()
                    } else {//兜底，如果文件校验失败才会走到这里
                        // useLocal tries the asset bundle, then the newest cache. Only when both
                        // are missing does it fall through to a download. Without useLocal, the
                        // download starts directly.
                        if (zenroDorBundleInfo.useLocal) {
                            jsPath = EvvivoHelper.getAssetBundlePath(zenroDorBundleInfo.projectName)
                            if (jsPath.isNotEmpty()) {
                                useAssetBundle = true
                                prepareEvvivoEngine()
                                return@runOnEvvivoLoaderThread
                            }
                            jsPath = EvvivoHelper.getLatestLocalVersion(zenroDorBundleInfo.projectName)
                                ?: ""
                            if (jsPath.isNotEmpty()) {
                                useAssetBundle = false
                                prepareEvvivoEngine()
                                return@runOnEvvivoLoaderThread
                            }
                            EvvivoLogger.debug(logTag, "use local, but no cache bundle")
                        }
                        downloadBundle()
                    }
                }
            }
        }
    }

    /**
     * Deletes entries under <evvivo dir>/codecache/<project>/ whose name is not the version parsed
     * from jsPath. It runs at most once per project per process. It is skipped while EvvivoGlobal
     * holds a version for the project, which is set in prepareEvvivoEngine and cleared in
     * onLoadComplete.
     */
    private fun deleteOldCodeCache(zenroDorBundleInfo: ZenroDorBundleInfo) {
        if (bundleCacheCleared[zenroDorBundleInfo.projectName] == true) {
            EvvivoLogger.debug(logTag, "has deleted code cache, pass!")
            return
        }

        if (EvvivoGlobal.hasProjectVersion(zenroDorBundleInfo.projectName)) {
            EvvivoLogger.debug(logTag, "project is running,do not delete cache:$zenroDorBundleInfo")
            return
        }
        // The flag is set before any directory check. A missing directory, a null listing or an
        // empty version still marks the project as done, and the cleanup is not tried again.
        bundleCacheCleared[zenroDorBundleInfo.projectName] = true
        val startTime = System.currentTimeMillis()

        val evvivoFile: File? = FileUtils.getEvvivoFile(EvvivoGlobal.context)
        if (evvivoFile != null && evvivoFile.exists()) {
            // This matches the codecache/<codeCacheTag>/ layout used in initEvvivoView, where the
            // tag is project/version. Each child here is therefore one version's cache.
            val file = File(
                evvivoFile.absolutePath + File.separator + "codecache" + File.separator + zenroDorBundleInfo.projectName + File.separator
            )
            if (file.exists() && file.isDirectory) {
                val files: Array<File> = file.listFiles() ?: return

                val version = EvvivoHelper.parseVersionFromJsFileName(File(jsPath).name)
                if (version.isNullOrEmpty()) {
                    EvvivoLogger.debug(logTag, "version empty,do not delete cache:$zenroDorBundleInfo-$version")
                    return
                }

                // Example: children "1.0.0" and "1.1.0" with current version "1.1.0". Only "1.0.0"
                // is deleted, whether it is a file or a directory.
                for (f: File in files) {
                    if (f.name != version) {
                        EvvivoLogger.debug(logTag, "delete old code cache:$zenroDorBundleInfo-$version")
                        if (f.isFile) {
                            FileUtils2.deleteFileOnly(f)
                        } else if (f.isDirectory) {
                            FileUtils2.deleteDir(f)
                        }
                    }
                }
            }
        }

        val costTime = System.currentTimeMillis() - startTime
        EvvivoLogger.debug(logTag, "deleteOldCodeCacheFile() time:$costTime")
    }

    /**
     * Each call creates a new DownloadCallback, whose constructor starts the "downloadBundleTime"
     * event. The zip goes to getBusinessZipPath for the project, and the callback unpacks it into
     * the cache path for the version current at that moment.
     */
    private fun downloadBundle() {
        EvvivoLogger.debug(logTag, "downloadBundle")
        downloadCallback = DownloadCallback()
        EvvivoGlobal.evvivoHttpClient.startDownload(
            zenroDorBundleInfo.clone(),
            EvvivoHelper.getBusinessZipPath(zenroDorBundleInfo.projectName), downloadCallback!!
        )
    }

    /**
     * Fallback after a failed or invalid download. It tries the newest cached bundle if
     * canUseOldVersion accepts it, then the asset bundle. An asset rejected by canUseOldVersion
     * reports -160, and no asset at all reports -60 with an empty message.
     */
    private fun downloadFailTryAssetFile() {
        if (destroyed) {
            EvvivoLogger.error(logTag, "downloadFailTryAssetFile business is destroyed")
            // The download finished after onDestroy, so any engine still held is released rather
            // than left behind.
            destroyEngineInner()
            return
        }
        EvvivoLogger.debug(logTag, "downloadFailTryAssetFile project name = ${zenroDorBundleInfo.projectName}")
        jsPath = EvvivoHelper.getLatestLocalVersion(zenroDorBundleInfo.projectName) ?: ""
        if (jsPath.isNotEmpty() && canUseOldVersion()) {
            EvvivoLogger.debug(logTag, "download fail try old version")
            useAssetBundle = false
            prepareEvvivoEngine()
            return
        }

        jsPath = EvvivoHelper.getAssetBundlePath(zenroDorBundleInfo.projectName) ?: ""
        if (jsPath.isNotEmpty()) {
            // canUseOldVersion now checks the asset's version, parsed from the new jsPath. If the
            // delegate allows a different version, the page fails instead of starting the asset.
            if (!canUseOldVersion()) {
                createEvvivoViewCallback(
                    -160,
                    -160,
                    "force update bundle version failed!!",
                    null
                )
                return
            }

            useAssetBundle = true
            prepareEvvivoEngine()
        } else {
            createEvvivoViewCallback(-60, -60, "", null)
        }
    }

    /**
     * Builds the code cache tag project + separator + version; with "/" as separator, "demo" and
     * "1.2.0" give "demo/1.2.0". initEvvivoView sets version to jsVersion before calling this, so
     * the tag names the bundle actually loaded.
     */
    private fun getCodeCacheTag(zenroDorBundleInfo: ZenroDorBundleInfo): String {
        return zenroDorBundleInfo.projectName + File.separator + zenroDorBundleInfo.version
    }

    /**
     * This is an inner class, so it reads zenroDorBundleInfo.version when the callback fires, not
     * when the download was requested.
     */
    private inner class DownloadCallback : DownloadResultListener {
        constructor() {
            loaderTimeMonitor.startEvent("downloadBundleTime", zenroDorBundleInfo.version)
        }

        /**
         * Unzips into the cache directory for the version, deletes the zip and validates the
         * result. Any exception in these steps goes to downloadFailTryAssetFile.
         */
        override fun onDownloadSucceed() {
            EvvivoLogger.debug(logTag, "onDownloadSucess project = ${zenroDorBundleInfo.projectName}")
            loaderTimeMonitor.endEvent("downloadBundleTime")
            try {
                val file = File(EvvivoHelper.getBusinessZipPath(zenroDorBundleInfo.projectName))
                if (file.exists()) {
                    ZipUtils.safeUnzipFile(
                        file,
                        File(EvvivoHelper.getBusinessCachePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version))
                    )
                    file.delete()
                } else {
                    EvvivoLogger.error(logTag, "$file not exist")
                }

                // Validation and registration with PreDownloadEvvivoBundleManager come before the
                // destroyed check. A good download is still recorded for later pages, and
                // tryFallbackBundle can use it.
                val bundleValid = EvvivoHelper.isBundleValid(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
                if (bundleValid) {
                    PreDownloadEvvivoBundleManager.updateProjectVersion(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
                }

                if (destroyed) {
                    EvvivoLogger.error(logTag, "onDownloadSucess business is destroyed")
                    destroyEngineInner()
                    return
                }

                if (bundleValid) {
                    jsPath = EvvivoHelper.getBusinessCachePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
                    useAssetBundle = false
                    // needCache is set only on this path, the one that starts a freshly downloaded
                    // bundle.
                    zenroDorBundleInfo.needCache = true
                    EvvivoLogger.debug(logTag, "save success")
                    prepareEvvivoEngine()
                } else {
                    EvvivoLogger.error(logTag, "project bundle check failed")
                    downloadFailTryAssetFile()
                }
            } catch (ex: Exception) {
                EvvivoLogger.error(logTag, "", ex)
                downloadFailTryAssetFile()
            }
        }

        /**
         * The code and message are only logged, and the fallback order is the same as for an
         * invalid download.
         */
        override fun onDownloadFailed(code: Int?, message: String?) {
            EvvivoLogger.error(
                logTag,
                "onDownloadFailed project = ${zenroDorBundleInfo.projectName}, code = $code, message = $message"
            )
            downloadFailTryAssetFile()
        }
    }

    /**
     * Holds the listener created by the most recent downloadBundle call.
     */
    private var downloadCallback: DownloadResultListener? = null

    /**
     * Written only in onLoadCompleted, from the module load status. isLoadResultReady reads it
     * from other threads.
     */
    @Volatile
    private var loadSuccess = false

    /**
     * Set to true after any result, success or failure, has been delivered through
     * createEvvivoViewCallback.
     */
    @Volatile
    private var viewCreated = false

    /**
     * The single point where every outcome is reported. It logs a lifecycle line, passes the same
     * code to evvivoMonitor.onError (even for CODE_OK), then calls onRenderResult. innercode is
     * either the Hippy status value or a repeat of code.
     */
    private fun createEvvivoViewCallback(
        code: Int,
        innercode: Int,
        errorMsg: String?,
        evvivoView: HippyRootView?
    ) {
        EvvivoLogger.debug(
            logTag,
            "createEvvivoViewCallback resultCode = ${code}，subCode = $innercode, message = $errorMsg, evvivo null = ${evvivoView == null}"
        )
        if (code != EvvivoEngineListener.CODE_OK) {
            EvvivoLogger.lifeCycle(
                logTag,
                zenroDorBundleInfo.projectName,
                "\$\$lifeCycle:页面加载失败 \$\$url:${zenroDorBundleInfo.url}" +
                        "  \$\$version:${zenroDorBundleInfo.version}"
            )
        } else {
            EvvivoLogger.lifeCycle(
                logTag,
                zenroDorBundleInfo.projectName,
                "\$\$lifeCycle:页面生成成功 \$\$url:${zenroDorBundleInfo.url}" +
                        "  \$\$version:${zenroDorBundleInfo.version}"
            )
        }

        EvvivoGlobal.evvivoMonitor.onError(code, innercode, errorMsg, zenroDorBundleInfo)
        evvivoViewCreateListener.onRenderResult(code, innercode, errorMsg, evvivoView)
        viewCreated = true
    }

    /**
     * 检查缓存的工程版本是否可用
     */
    private fun canUseOldVersion(): Boolean {
        // Example: cached version "1.0" with delegate-allowed "1.1" returns false. A null or empty
        // allowed version, or "1.0", returns true.
        val version = EvvivoHelper.parseVersionFromJsFileName(File(jsPath).name)
        val allowedVersion =
            EvvivoGlobal.getEvvivoDelegate()?.getAllowedVersion(zenroDorBundleInfo.projectName, version)
        if (!TextUtils.isEmpty(allowedVersion) && version != allowedVersion) {
            EvvivoLogger.warn(logTag, "can not use old cached or assert package")
            return false
        }

        return true
    }

    /**
     * Decides whether loadJsBundle and loadSsrBundle set jsAssetsPath or jsFilePath, and which
     * native config path prepareEvvivoEngine uses. In onLoadCompleted, a failed load clears the
     * project cache and retries only when this is false.
     */
    private var useAssetBundle = false
    /**
     * Becomes true when a remote-debug engine is taken from evvivoNetwork. That makes
     * isLoadResultReady true at once, and STATUS_REPEAT_LOAD then counts as success.
     */
    private var preloadEngine = false

    /**
     * Guards onLoadCompleted against a second result. Only the fallback retry resets it to false.
     */
    @Volatile
    private var loadCompleted = false

    /**
     * The engine comes from the pool, from evvivoNetwork or from createEngine. destroyEngineInner
     * and onDestroy set it back to null.
     */
    @Volatile
    private var evvivoEngine: HippyEngine? = null

    /**
     * Follows the latest onResume or onPause. onLoadCompleted runs the deferred resume only while
     * this is still true.
     */
    @Volatile
    private var resumed = false

    /**
     * The root view returned by loadModule. It can be null when no engine exists or loading fails.
     */
    private var evvivoRootView: HippyRootView? = null

    /**
     * True in dev mode or with a preloaded engine, whatever the load result. Otherwise it is true
     * only after onLoadCompleted has seen success. Every read is logged.
     */
    val isLoadResultReady: Boolean
        get() {
            EvvivoLogger.debug(
                logTag,
                "evvivo load result:${zenroDorBundleInfo.devMode} $preloadEngine $loadSuccess"
            )
            if (zenroDorBundleInfo.devMode || preloadEngine) {
                return true
            }
            return loadSuccess
        }

    //======================================================
    //                生命周期函数
    //======================================================
    fun onResume() {
        // If the engine is not ready yet, the resume is stored and replayed by onLoadCompleted on
        // success. Only the latest deferred action is kept.
        resumed = true
        if (isLoadResultReady) {
            evvivoEngine?.onEngineResume()
        } else {
            EvvivoLogger.error(
                logTag,
                "onResume error engine not ready:${ThreadUtil.getPendingCount()}"
            )
            pendingResumeAction = {
                evvivoEngine?.onEngineResume()
            }
        }
    }

    /**
     * A pause while the engine is not ready is dropped, not deferred. Setting resumed to false
     * still blocks a pending resume.
     */
    fun onPause() {
        resumed = false
        if (isLoadResultReady) {
            evvivoEngine?.onEnginePause()
        } else {
            EvvivoLogger.error(
                logTag,
                "onPause error engine not ready:${ThreadUtil.getPendingCount()}"
            )
        }
    }

    /**
     * Set by onResume and cleared after onLoadCompleted runs it.
     */
    private var pendingResumeAction: (() -> Unit)? = null

    /**
     * Returns null until a root view exists. onMessage compares this id with the message's
     * instanceId.
     */
    fun getRootViewId(): Int? {
        return evvivoRootView?.getId()
    }

    fun getBundleUrl(): String {
        return zenroDorBundleInfo.url
    }

    /**
     * Returns true only when the load result is ready and the engine reports that it handled the
     * back press.
     */
    fun onBackPressed(invokeDefaultBackPress: HippyEngine.BackPressHandler): Boolean {
        if (isLoadResultReady && evvivoEngine?.onBackPressed(invokeDefaultBackPress) == true) {
            return true
        }
        return false
    }

    fun setBridgeListener(value: ProjectVersionCallback?) {
        bridgeListener = value
    }

    /**
     * Uses the same version test as canUseOldVersion, but on a mismatch it adopts the allowed
     * version and starts downloadBundle. Example: cached "1.0" with allowed "1.1" sets version
     * "1.1", downloads it and returns true. The caller must then not start the engine.
     */
    private fun forceUpdateCachedProject(): Boolean {
        val version = EvvivoHelper.parseVersionFromJsFileName(File(jsPath).name)
        val allowedVersion =
            EvvivoGlobal.getEvvivoDelegate()?.getAllowedVersion(zenroDorBundleInfo.projectName, version)
        if (!TextUtils.isEmpty(allowedVersion) && version != allowedVersion) {
            EvvivoLogger.debug(
                logTag,
                "force update cached project:${zenroDorBundleInfo.projectName},old version:$version, new version:${allowedVersion}"
            )
            zenroDorBundleInfo.version = allowedVersion!!
            downloadBundle()
            return true
        }
        return false
    }

    private fun prepareEvvivoEngine() {
        if (destroyed) {
            EvvivoLogger.error(logTag, "preparedEvvivoEngine business is destroyed")
            return
        }

        // Cleanup runs before putProjectVersion. Otherwise this page's own entry would make
        // hasProjectVersion true, and deleteOldCodeCache would always skip.
        deleteOldCodeCache(zenroDorBundleInfo)
        // onLoadComplete removes this entry again.
        EvvivoGlobal.putProjectVersion(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)

        // For pre-requested data, assetPath points at the native config in assets or in the cached
        // version directory. forceDownload mirrors useAssetBundle, and a clone of the bundle info
        // is scheduled.
        if (zenroDorBundleInfo.needPreRequestData) {
            if (this.useAssetBundle) {
                zenroDorBundleInfo.assetPath = EvvivoHelper.getNativeConfigPath(zenroDorBundleInfo.projectName)
            } else {
                zenroDorBundleInfo.assetPath = EvvivoHelper.getNativeConfigFilePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
            }
            zenroDorBundleInfo.forceDownload = this.useAssetBundle
            EvvivoGlobal.evvivoImage.scheduleRefresh(zenroDorBundleInfo.clone())
        }

        // Same asset or cache choice as above. The path is passed to shouldLoadFromCache and the
        // config reads.
        val path: String = if (this.useAssetBundle) {
            EvvivoHelper.getNativeConfigPath(zenroDorBundleInfo.projectName)
        } else {
            EvvivoHelper.getNativeConfigFilePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
        }

        // checkCache decides isPrefetch, and isPrefetch makes initEvvivoView load the SSR bundle
        // instead of the normal one.
        zenroDorBundleInfo.prefetch = EvvivoGlobal.evvivoRuntime
            .shouldLoadFromCache(zenroDorBundleInfo.url, zenroDorBundleInfo.projectName, zenroDorBundleInfo.version, path)

        // With prefetch set, loadMode, assetPath and lastError are filled from the config. If
        // lastError ends up non-empty, autoRefresh is set and the bundle info itself, not a clone,
        // is scheduled. autoRefresh later makes onDestroy call refreshBundle.
        if (zenroDorBundleInfo.prefetch) {
            zenroDorBundleInfo.loadMode = EvvivoGlobal.evvivoRuntime.getConfigVersion(path)
            zenroDorBundleInfo.assetPath = path
            zenroDorBundleInfo.lastError = if (zenroDorBundleInfo.devMode) {
                EvvivoGlobal.evvivoRuntime.getProjectVersion(zenroDorBundleInfo.projectName)
            } else {
                EvvivoGlobal.evvivoRuntime.readConfigContent(zenroDorBundleInfo.assetPath)
            }
            EvvivoLogger.debug("EvvivoSSR", "EvvivoSSR SSR预请求链接：${zenroDorBundleInfo.lastError}")
            if (!TextUtils.isEmpty(zenroDorBundleInfo.lastError)) {
                zenroDorBundleInfo.autoRefresh = true;
                EvvivoGlobal.evvivoImage.scheduleRefresh(zenroDorBundleInfo)
            }
        }

        EvvivoLogger.debug(logTag, "preparedEvvivoEngine engine mode = ${zenroDorBundleInfo.engineMode}")

        // Outside dev mode the engine comes from the pool. With remoteDebug, evvivoNetwork is
        // asked first, and the pool is used only if it has none.
        if (!zenroDorBundleInfo.devMode) {
            if (zenroDorBundleInfo.remoteDebug) {
                evvivoEngine =
                    EvvivoGlobal.evvivoNetwork.takeEngine(zenroDorBundleInfo.projectName)
                if (evvivoEngine == null) {
                    EvvivoLogger.debug(logTag, "get preload evvivo engine is null")
                    evvivoEngine = EvvivoEnginePoolManager.getEvvivoEngineManager(zenroDorBundleInfo)
                } else {
                    EvvivoLogger.debug(logTag, "prepared evvivo engine,use preload engine")
                    preloadEngine = true
                }
            } else {
                evvivoEngine = EvvivoEnginePoolManager.getEvvivoEngineManager(zenroDorBundleInfo)
            }
        }

        // onInitialized ends this event. With a ready engine, onInitialized is called directly
        // with STATUS_OK on the current thread, skipping engine creation.
        loaderTimeMonitor.startEvent("createEngineTime")
        if (evvivoEngine == null) {
            initEvvivoEngine()
        } else {
            EvvivoLogger.debug(logTag, "use pre create engine")
            onInitialized(HippyEngine.EngineInitStatus.STATUS_OK, "")
        }
    }

    /**
     * Type 20 (sent from onLoadComplete) goes to evvivoEvent, and type 30 (sent from onMessage)
     * goes to evvivoLog. Any other type, and every dev-mode call, sends nothing.
     */
    private fun reportLoaderEvent(type: Int) {
        if (zenroDorBundleInfo.devMode) {
            return
        }
        if (type == 20) {
            val report = LoaderPerformanceReport(
                type, zenroDorBundleInfo.projectName, zenroDorBundleInfo.engineMode,
                loaderTimeMonitor.totalTime, jsVersion, useAssetBundle,
                loaderTimeMonitor.getEvents(), preloadEngine, zenroDorBundleInfo.prefetch
            )
            EvvivoGlobal.evvivoEvent.onReport(report)
        } else if (type == 30) {
            val report = LoaderPerformanceReport(
                type, zenroDorBundleInfo.projectName, zenroDorBundleInfo.engineMode,
                loaderTimeMonitor.totalTime, jsVersion, useAssetBundle,
                loaderTimeMonitor.getEvents(), preloadEngine, zenroDorBundleInfo.prefetch
            )
            EvvivoGlobal.evvivoLog.onReport(report)
        }
    }

    /**
     * Runs on the loader thread, called from onInitialized or from the fallback retry. It
     * overwrites zenroDorBundleInfo.version with the version parsed from jsPath, so the code cache
     * tag and the SSR path follow the bundle actually loaded.
     */
    private fun initEvvivoView(useAssetBundle: Boolean) {
        if (destroyed) {
            EvvivoLogger.error(logTag, "initEvvivoView business is destroyed")
            destroyEngineInner()
            return
        }
        jsVersion = EvvivoHelper.parseVersionFromJsFileName(File(jsPath).name)
        zenroDorBundleInfo.version = jsVersion
        EvvivoLogger.debug(
            logTag,
            "initEvvivoView js path = $jsPath, isAsset = $useAssetBundle， jsVersion = $jsVersion"
        )
        evvivoViewCreateListener.onProjectReady(zenroDorBundleInfo.projectName)

        val moduleLoadParams = HippyEngine.ModuleLoadParams()
        moduleLoadParams.context = context
        moduleLoadParams.componentName = zenroDorBundleInfo.projectName
        moduleLoadParams.jsParams = zenroDorBundleInfo.params
        moduleLoadParams.codeCacheTag = getCodeCacheTag(zenroDorBundleInfo)

        // Dev mode loads on the main thread and reports CODE_OK right away with whatever root view
        // was returned. onLoadCompleted returns early in dev mode, so this is the only result
        // reported.
        if (zenroDorBundleInfo.devMode) {
            ThreadUtil.runOnMainThread {
                evvivoRootView = null
                if (zenroDorBundleInfo.prefetch) {
                    EvvivoLogger.debug(logTag, "EvvivoSSRHelper, start Load SSR")
                    evvivoRootView = loadSsrBundle(moduleLoadParams, useAssetBundle, this)
                } else {
                    EvvivoLogger.debug(logTag, "EvvivoSSRHelper, start load normal jsBundle")
                    evvivoRootView = loadJsBundle(moduleLoadParams, useAssetBundle, this)
                }

                createEvvivoViewCallback(
                    EvvivoEngineListener.CODE_OK,
                    EvvivoEngineListener.CODE_OK,
                    "",
                    evvivoRootView
                )
            }
        } else {
            // The debug server is connected only when an engine exists, is in debug mode and is
            // not in dev mode.
            if (RemoteDebugUtil.isRemoteDebugProject(zenroDorBundleInfo.projectName)) {
                val debugUrl =
                    EvvivoGlobal.evvivoBridge
                        .getDebugServerUrl() + EvvivoGlobal.evvivoBridge
                        .getDebugBundleName() + "-" + zenroDorBundleInfo.projectName
                EvvivoLogger.debug(logTag, "debugUrl: $debugUrl")
                if (evvivoEngine != null) {
                    EvvivoLogger.debug(logTag, "evvivoEngine != null")
                    if (evvivoEngine?.isDebugMode() == true) {
                        EvvivoLogger.debug(logTag, "isDebugMode = true ")
                        if (evvivoEngine?.isDevMode() == false) {
                            EvvivoLogger.debug(logTag, "isDevMode = false")
                            EvvivoLogger.debug(logTag, "start connect debug url: $debugUrl")
                            evvivoEngine?.getEngineContext()?.getBridgeManager()
                                ?.connectDebugUrl(debugUrl)
                        }
                    }
                } else {
                    EvvivoLogger.debug(logTag, "evvivoEngine = null")
                }
            }

            // True when codecache/<project>/<version>/ exists and the first name it lists is a
            // non-empty file. The value is only passed to the timing event.
            var ifCodeCacheValid = false

            val evvivoFile: File? = FileUtils.getEvvivoFile(EvvivoGlobal.context)
            if (evvivoFile != null && evvivoFile.exists()) {
                val codeCacheFile =
                    File(
                        evvivoFile.absolutePath + File.separator + "codecache" + File.separator + moduleLoadParams.codeCacheTag + File.separator
                    )

                if (codeCacheFile.exists()) {
                    val childrenFile = codeCacheFile.list()
                    if (null != childrenFile && childrenFile.isNotEmpty()) {
                        val file = File(codeCacheFile, childrenFile.first())
                        if (file.exists() && file.length() > 0)
                            ifCodeCacheValid = true
                    }
                }
            }

            // The event name must match the one onLoadCompleted ends, which it chooses by the same
            // secondLoad flag.
            if (!secondLoad) {
                loaderTimeMonitor.startEvent("firstLoadBundleTime", jsVersion, ifCodeCacheValid)
            } else {
                loaderTimeMonitor.startEvent("secondLoadBundleTime", jsVersion, ifCodeCacheValid)
            }

            // Cleared before loading, so a retry never keeps the previous view. When evvivoEngine
            // is null, no loadModule call is made and the view stays null.
            evvivoRootView = null
            if (zenroDorBundleInfo.prefetch) {
                evvivoRootView = loadSsrBundle(moduleLoadParams, useAssetBundle, this)
            } else {
                evvivoRootView = loadJsBundle(moduleLoadParams, useAssetBundle, this)
            }
            // With createView true, the root view's OnLoadCompleteListener later calls
            // onLoadComplete on this instance.
            evvivoRootView?.setOnLoadCompleteListener(this)
        }
    }

    /**
     * Called by the root view, or directly from onLoadCompleted when createView is false. It ends
     * "createViewTime" and sends report type 20. It also removes the project version, so
     * deleteOldCodeCache can run for this project again.
     */
    override fun onLoadComplete(p0: Int, p: MutableList<HippyEngineMonitorEvent>?) {
        EvvivoLogger.debug(logTag, "onLoadComplete p0 = $p0")
        loaderTimeMonitor.endEvent("createViewTime")
        loaderTimeMonitor.recordFirstFrameTime(jsVersion)
        EvvivoLogger.debug(logTag, "evvivoLoaderTimeMonitor = $loaderTimeMonitor")
        reportLoaderEvent(20)
        evvivoViewCreateListener.onEngineReady()
        EvvivoGlobal.removeProjectVersion(zenroDorBundleInfo.projectName)
    }

    /**
     * Posted to the main thread, and it reads the fields when it runs. It therefore destroys
     * whatever engine and root view are stored at that moment, then clears both.
     */
    private fun destroyEngineInner() {
        ThreadUtil.runOnMainThread {
            EvvivoLogger.error(logTag, "innerDestroyEvvivoEngine")
            evvivoEngine?.destroyModule(evvivoRootView)
            evvivoEngine?.destroyEngine()
            evvivoRootView = null
            evvivoEngine = null
        }
    }

    /**
     * Only the fallback retry sets this, and it then stays true. It selects the timing event name
     * for the second load.
     */
    private var secondLoad = false
    /**
     * destroyed is set first, so in-flight stages stop and release what they create. The engine
     * and root view are copied to locals before the fields are cleared, so a teardown posted to
     * the main thread still has them. fromFinal is only logged.
     */
    fun onDestroy(fromFinal: Boolean = false): Unit {
        EvvivoLogger.debug(logTag, "onDestroy fromFinal:$fromFinal, has destroy before:${destroyed}")
        destroyed = true
        resumed = false
        EvvivoGlobal.evvivoNetwork.onBundleRemoved(zenroDorBundleInfo)
        EventBus.removeListener(this)
        evvivoRootView?.setOnLoadCompleteListener(null)
        val engineToDestroy = evvivoEngine
        val rootViewToDestroy = evvivoRootView
        fun destroyEvvivo() {
            engineToDestroy?.destroyModule(rootViewToDestroy)
            engineToDestroy?.destroyEngine()
        }

        // Only a dev-mode call made off the main thread is posted to the main thread. Every other
        // call tears down on the caller's thread.
        if (!ThreadUtil.isMainThread && zenroDorBundleInfo.devMode) {
            ThreadUtil.runOnMainThread {
                destroyEvvivo()
            }
        } else {
            destroyEvvivo()
        }

        // Uses reflection to set HippyEngine's private mModuleListener to null. Any Throwable,
        // such as a missing field, is logged and ignored.
        evvivoEngine?.apply {
            try {
                val engineClass: Class<HippyEngine> = HippyEngine::class.java
                val declaredField = engineClass.getDeclaredField("mModuleListener")
                declaredField?.let {
                    it.isAccessible = true
                    it.set(this, null)
                }
            } catch (err: Throwable) {
                EvvivoLogger.error(logTag, "onDestroy fix evvivo engine memory leak", err)
            }
        }
        evvivoRootView = null
        evvivoEngine = null
        // Pages that pre-requested data, or that set autoRefresh in prepareEvvivoEngine, refresh
        // their bundle on exit using a clone of the info.
        if (zenroDorBundleInfo.needPreRequestData || zenroDorBundleInfo.autoRefresh) {
            EvvivoGlobal.evvivoImage.refreshBundle(zenroDorBundleInfo.clone())
        }
    }

    /**
     * Builds the params through evvivoRequest. A non-dev single-engine page gets groupId 2048.
     * With remoteDebug, a preloaded engine is taken; if none exists, remoteDebug is switched off
     * and a new engine is created.
     */
    private fun initEvvivoEngine() {
        EvvivoLogger.debug(logTag, "initEvvivoEngine")
        if (destroyed) {
            EvvivoLogger.error(logTag, "initEvvivoEngine business is destroyed")
            return
        }
        val engineInitParams = EvvivoGlobal.evvivoRequest.createEngineParams(zenroDorBundleInfo)
        if (!zenroDorBundleInfo.devMode && zenroDorBundleInfo.engineMode == ZenroDorBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE) {
            engineInitParams.groupId = 2048
        }
        EvvivoLogger.debug(logTag, "group id = ${engineInitParams.groupId}")
        if (zenroDorBundleInfo.remoteDebug) {
            evvivoEngine = EvvivoGlobal.evvivoNetwork
                .takeEngine(zenroDorBundleInfo.projectName)

            if (evvivoEngine == null) {
                EvvivoLogger.debug(logTag, "get preload evvivo engine is null")
                zenroDorBundleInfo.remoteDebug = false
                createEngine(engineInitParams)
            } else {
                EvvivoLogger.debug(logTag, "initEvvivoEngine evvivo engine,use preload engine")
                preloadEngine = true
            }
        } else {
            createEngine(engineInitParams)
        }
    }

    /**
     * If destroyed was set meanwhile, initEngine is skipped and the stored engine is torn down, so
     * no load starts for a destroyed page.
     */
    private fun createEngine(engineInitParams: HippyEngine.EngineInitParams) {
        // initEngine receives this controller as its EngineListener, so onInitialized follows.
        evvivoEngine = HippyEngine.create(engineInitParams)
        if (!destroyed) {
            evvivoEngine?.initEngine(this)
        } else {
            destroyEngineInner()
        }
    }


    //======================================================
    //                Engine Listener
    //======================================================
    override fun onInitialized(statusCode: HippyEngine.EngineInitStatus, msg: String?) {
        // Reached from the engine after initEngine, or directly from prepareEvvivoEngine for a
        // ready engine. A failure reports -50 with the Hippy status value. Success moves
        // initEvvivoView to the loader thread, using the value of useAssetBundle at that time.
        EvvivoLogger.debug(
            logTag,
            "engine onInitialized statusCode = $statusCode, msg = $msg, groupId:${evvivoEngine?.getGroupId()}"
        )
        loaderTimeMonitor.endEvent("createEngineTime")
        if (destroyed) {
            EvvivoLogger.error(logTag, "onInitialized business is destroyed")
            destroyEngineInner()
            return
        }

        if (statusCode != HippyEngine.EngineInitStatus.STATUS_OK) {
            evvivoViewCreateListener.onEngineInit(statusCode, -1)
            createEvvivoViewCallback(
                -50,
                statusCode.value(),
                msg,
                null
            )
        } else {
            evvivoViewCreateListener.onEngineInit(statusCode, evvivoEngine?.getId() ?: -1)
            ThreadUtil.runOnEvvivoLoaderThread {
                initEvvivoView(useAssetBundle)
            }
        }
    }

    /**
     * Exceptions are only logged, and false is returned to the engine.
     */
    override fun onJsException(exception: HippyJsException?): Boolean {
        EvvivoLogger.exception(logTag, "onJsException", exception)
        return false
    }


    //======================================================
    //                Module Listener
    //======================================================
    override fun onLoadCompleted(statusCode: HippyEngine.ModuleLoadStatus, msg: String?, rootView: HippyRootView?) {
        // Handles the module result once per load. It sets loadSuccess, runs a deferred resume,
        // and reports CODE_OK when a root view is stored. Otherwise it reports a failure or
        // retries through tryFallbackBundle. Dev mode stops after setting loadCompleted.
        EvvivoLogger.debug(
            logTag,
            "business bundle onInitialized statusCode = $statusCode, msg = $msg ，isPreload:${this.preloadEngine}"
        )
        if (destroyed) {
            EvvivoLogger.error(logTag, "onInitialized business is destroyed")
            destroyEngineInner()
            return
        }

        // Only the first module result of each load is processed; any later call is logged and dropped. The
        // flag is set before the dev-mode return, so this holds in dev mode too.
        if (loadCompleted) {
            EvvivoLogger.error(logTag, "business has load completed,do not invoke twice")
            return
        }
        loadCompleted = true

        if (zenroDorBundleInfo.devMode) {
            return
        }

        if (!secondLoad) {
            loaderTimeMonitor.endEvent("firstLoadBundleTime")
        } else {
            loaderTimeMonitor.endEvent("secondLoadBundleTime")
        }

        // STATUS_REPEAT_LOAD counts as success only when the engine was preloaded. Every status
        // other than STATUS_OK is a failure.
        loadSuccess = when (statusCode) {
            HippyEngine.ModuleLoadStatus.STATUS_OK -> {
                true
            }

            HippyEngine.ModuleLoadStatus.STATUS_REPEAT_LOAD -> {
                preloadEngine
            }

            else -> {
                false
            }
        }

        if (!useAssetBundle && !loadSuccess) {
            //清理本地缓存版本,下次检测失败
            EvvivoLogger.error(logTag, "load bundle fail! delete cache bundle")
            // A failed cached or downloaded bundle has its project cache cleared. Asset bundles
            // are never cleared here.
            EvvivoHelper.clearProjectCache(zenroDorBundleInfo.projectName)
        }

        if (loadSuccess && resumed) {
            pendingResumeAction?.invoke()
            pendingResumeAction = null
        }

        // Success needs both a good status and the stored evvivoRootView. "createViewTime" starts
        // here and ends in onLoadComplete.
        if (loadSuccess && evvivoRootView != null) {
            loaderTimeMonitor.startEvent("createViewTime", jsVersion)
            createEvvivoViewCallback(
                EvvivoEngineListener.CODE_OK,
                statusCode.value(),
                msg,
                evvivoRootView
            )
        } else {
            EvvivoLogger.error(
                logTag,
                "business load fail isUserAsset = $useAssetBundle"
            )

            // The code depends on the callback's rootView argument: -140 when it is null,
            // CODE_PATCH_FAILED otherwise.
            val resultCode = if (rootView == null) {
                -140
            } else {
                EvvivoEngineListener.CODE_PATCH_FAILED
            }

            // Asset failures are final. For file bundles, the retry resets loadCompleted and sets
            // secondLoad on the loader thread before initEvvivoView runs again.
            if (useAssetBundle) {
                createEvvivoViewCallback(resultCode, statusCode.value(), msg, null)
            } else {
                if (tryFallbackBundle()) {
                    ThreadUtil.runOnEvvivoLoaderThread {
                        secondLoad = true
                        loadCompleted = false
                        initEvvivoView(useAssetBundle)
                    }
                } else {
                    createEvvivoViewCallback(resultCode, statusCode.value(), msg, null)
                }
            }
        }

        // Without a separate view, load completion is signalled right away, whether the load
        // succeeded or failed.
        if (!zenroDorBundleInfo.createView) {
            onLoadComplete(0, null)
        }
    }

    /**
     * Chooses what the retry loads. If the jsPath file exists, the same path is kept. Otherwise a
     * different pre-downloaded version is used, then the asset bundle, which switches
     * useAssetBundle. Example: jsVersion "1.1" with a recorded "1.2" uses the cache path for
     * "1.2". Returns false only when no asset path exists either.
     */
    private fun tryFallbackBundle(): Boolean {
        if (File(jsPath).exists()) {
            return true
        } else {
            val projectVersion = PreDownloadEvvivoBundleManager.getProjectVersion(zenroDorBundleInfo.projectName)
            if (projectVersion != null && jsVersion != projectVersion) {
                // 当前bundle有问题，尝试使用缓存包
                jsPath = EvvivoHelper.getBusinessCachePath(zenroDorBundleInfo.projectName, projectVersion)
                EvvivoLogger.debug(logTag, "retry new cache version: $projectVersion, path: $jsPath")
                return true
            } else {
                // 使用内置包
                jsPath = EvvivoHelper.getAssetBundlePath(zenroDorBundleInfo.projectName)
                if (jsPath.isNotEmpty()) {
                    useAssetBundle = true
                    EvvivoLogger.debug(logTag, "retry asset version $jsPath")
                    return true
                }
            }
        }
        EvvivoLogger.warn(logTag, "cannot use other bundle")
        return false
    }

    /**
     * Sets the assets path or the file path to jsPath. It returns null without loading when
     * evvivoEngine is null.
     */
    private fun loadJsBundle(
        loadParams: HippyEngine.ModuleLoadParams,
        assetFile: Boolean,
        listener: HippyEngine.ModuleListener
    ): HippyRootView? {
        EvvivoLogger.debug(logTag, "EvvivoSSRHelper jsbundle file path: $jsPath")
        if (assetFile) {
            loadParams.jsAssetsPath = jsPath
        } else {
            loadParams.jsFilePath = jsPath
        }
        return evvivoEngine?.loadModule(loadParams, listener)
    }

    /**
     * The SSR path is built from zenroDorBundleInfo.version, which initEvvivoView has just set to
     * jsVersion. It is loaded the same way as the normal bundle.
     */
    private fun loadSsrBundle(
        loadParams: HippyEngine.ModuleLoadParams,
        assetFile: Boolean, listener: HippyEngine.ModuleListener
    ): HippyRootView? {
        EvvivoLogger.debug(logTag, "EvvivoSSRHelper [tryLoadSSRBundleFile] start")
        ssrPath = EvvivoHelper.getSsrBundlePath(zenroDorBundleInfo.projectName, zenroDorBundleInfo.version)
        EvvivoLogger.debug(logTag, "EvvivoSSRHelper ssr file path: ${ssrPath}")
        if (assetFile) {
            loadParams.jsAssetsPath = ssrPath
        } else {
            loadParams.jsFilePath = ssrPath
        }
        return evvivoEngine?.loadModule(loadParams, listener)
    }

    /**
     * Returns true once the event has been handed to the engine. It returns false when the result
     * is not ready or no engine exists, including in dev mode before an engine has been created.
     */
    fun sendEvent(eventName: String, data: HippyMap?): Boolean {
        return if (isLoadResultReady && evvivoEngine != null) {
            evvivoEngine?.sendEvent(eventName, data)
            true
        } else {
            false
        }
    }

    /**
     * EventBus delivers every message to every controller, so each branch filters for this page.
     * The url and instanceId checks drop a message only when both differ. Example: a matching
     * instanceId with a different url is still handled.
     */
    override fun onMessage(event: BridgeMessage) {
        val data = event.data
        when (event.messageType) {
            "PerformanceReportDataReady" -> {
                // Handled once per page: after showDataRecorded is set, later messages are
                // ignored. Report type 30 is sent after onEngineReady.
                val handleInfo: EvvivoHandleInfo = data as EvvivoHandleInfo
                val url = handleInfo.request.getString("url")
                val instanceId = handleInfo.request.getInt("instanceId")
                if ((url != zenroDorBundleInfo.url && instanceId != getRootViewId()) || loaderTimeMonitor.showDataRecorded) {
                    return
                }
                loaderTimeMonitor.recordShowDataTime(jsVersion)
                evvivoViewCreateListener.onEngineReady()
                reportLoaderEvent(30)
            }

            "InstanceMessage" -> {
                // A non-empty "to" array targets projects by name, and a missing or empty one
                // broadcasts to all pages. A name listed twice sends the event twice.
                val handleInfo: EvvivoHandleInfo = data as EvvivoHandleInfo
                val playload: HippyMap = handleInfo.request.getMap("data")
                val to: HippyArray? = playload.getArray("to");

                if (to != null && to.size() != 0) {
                    for (index in 0 until to.size()) {
                        if (to.get(index) == zenroDorBundleInfo.projectName) {
                            sendEvent(
                                "evvivo.common.instancemessage",
                                playload
                            )
                        }
                    }
                } else {
                    sendEvent("evvivo.common.instancemessage", playload)
                }
            }

            "EvvivoBridge" -> {
                val handleInfo: EvvivoHandleInfo = data as EvvivoHandleInfo
                val url = handleInfo.request.getString("url")
                val instanceId = handleInfo.request.getInt("instanceId")
                if (url != zenroDorBundleInfo.url && instanceId != getRootViewId()) {
                    return
                }
                evvivoViewBridgeCallBack?.handle(handleInfo.request, handleInfo.promise)
            }

            "HPMUpdateBundle" -> {
                // Only the project name is matched here, so every open page of that project gets
                // the version update.
                val bundleUpdate = data as EvvivoBundleUpdate
                if (zenroDorBundleInfo.projectName == bundleUpdate.project)
                    bridgeListener?.onVersionUpdate(
                        bundleUpdate.project,
                        bundleUpdate.version
                    )
            }

            "PerformanceReportSmoothScore" -> {
                // Before EvvivoGlobal finishes initialising, the promise resolves with code -10002
                // and no listener is added.
                val handleInfo: EvvivoHandleInfo = data as EvvivoHandleInfo
                val url = handleInfo.request.getString("url")
                val instanceId = handleInfo.request.getInt("instanceId")
                if (url != zenroDorBundleInfo.url && instanceId != getRootViewId()) {
                    return
                }
                if (EvvivoGlobal.initFinished) {
                    performanceMonitor(handleInfo.request, handleInfo.promise)
                } else {
                    val result = HippyMap()
                    result.pushInt("code", -10002)
                    handleInfo.promise.resolve(result)
                }
            }

            "NativeEvvivoMessage" -> {
                // Wraps the native event name and data map into one map. Targeting works as for
                // InstanceMessage: by project name, or all pages when no names are given.
                val nativeInfo = data as NativeHandleInfo
                val playloadMap = nativeInfo.dataMap
                val projectNameArray = nativeInfo.projectNameArray
                val eventName = nativeInfo.eventName
                val map = HippyMap()
                map.pushString("NativeEvvivoMessageEventName", eventName)
                map.pushMap("data", playloadMap)

                if (projectNameArray != null && projectNameArray.size() != 0) {
                    for (index in 0 until projectNameArray.size()) {
                        if (projectNameArray.get(index) == zenroDorBundleInfo.projectName) {
                            sendEvent(
                                "evvivo.common.instancemessagefromnative", map
                            )
                        }
                    }
                } else {
                    sendEvent(
                        "evvivo.common.instancemessagefromnative", map
                    )
                }
            }
        }
    }

    /**
     * Adds scroll monitoring to one list view and always resolves the promise with a code. The
     * codes are 0 for success, -10003 for no root view, -10004 for no list view, -10005 for a
     * repeated view and -101 for a mode other than 1. Example: project "demo" with scene "feed"
     * gives scene "hippyloader#_#demo#_#feed".
     */
    private fun performanceMonitor(
        request: HippyMap,
        promise: Promise
    ) {
        val result: HippyMap = HippyMap()
        if (evvivoRootView == null) {
            EvvivoLogger.error(logTag, "HippyRootView not init")
            result.pushInt("code", -10003)
            promise.resolve(result)
            return
        }
        val scene = if (request.containsKey("scene")) {
            "hippyloader#_#" + zenroDorBundleInfo.projectName + "#_#" + request.getString("scene");
        } else {
            "hippyloader#_#" + zenroDorBundleInfo.projectName;
        }
        val mode = request.getInt("mode");
        val viewId = request.getInt("viewId");
        EvvivoLogger.debug(logTag, "performanceMonitor scene = ${scene}, mode = ${mode}, viewId = ${viewId}")
        ThreadUtil.runOnMainThread {
            if (mode == 1) {
                var listView: RecyclerView? =
                    if (viewId > 0) evvivoRootView?.findViewById(viewId) else null
                if (listView == null) {
                    listView = evvivoRootView?.findViewWithTag("ListView");
                }
                if (listView == null) {
                    EvvivoLogger.error(logTag, "listView not found")
                    result.pushInt("code", -10004)
                    promise.resolve(result)
                } else if (viewIds.contains(listView.id)) {
                    EvvivoLogger.error(logTag, "repeat notify");
                    result.pushInt("code", -10005)
                    promise.resolve(result)
                } else {
                    // The id is recorded before the listener is added, so a repeat call for the
                    // same view gets -10005.
                    viewIds.add(listView.id)
                    listView.addOnListScrollListener(object : RecyclerView.OnListScrollListener {
                        override fun onStartFling() {
                        }

                        override fun onStartDrag() {
                            // Drag start calls XpmManager.startMonitor(2, [scene, 1]), and scroll
                            // end calls it with [scene, 0]. The other scroll callbacks do nothing.
                            XpmManager.startMonitor(2, arrayOf<Any>(scene, 1))
                        }

                        override fun onDragEnd() {
                        }

                        override fun onScrollEnd() {
                            XpmManager.startMonitor(2, arrayOf<Any>(scene, 0))
                        }

                        override fun onScroll(x: Int, y: Int) {
                        }
                    })
                    result.pushInt("code", 0)
                    promise.resolve(result)
                }
            } else {
                EvvivoLogger.debug(logTag, "not support mode")
                result.pushInt("code", -101)
                promise.resolve(result)
            }
        }
    }
}
