/*
 * Process-wide singleton that discovers an EvvivoLoaderModule, lets it fill engineConfig, and then
 * serves that configuration, the application context and storage paths to the rest of the loader.
 * First access of the object runs ensureInit, which tries three module sources in turn: a manifest
 * meta-data lookup, ServiceLoader, and a second manifest lookup with another context. On success
 * it binds application and context and starts the engine pool. Other code reads dependencies
 * through the internal accessors over engineConfig, and gets cache directories through
 * getEvvivoCachePath, which needs context to be bound first. projectVersions is a thread-safe map
 * from project name to version.
 */
package app.evvivo

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import com.tencent.kg.evvivo.loader.EvvivoLoaderInitContentProvider
import com.tencent.kg.evvivo.loader.EvvivoLoaderInitMonitor
import com.tencent.kg.evvivo.loader.business.EvvivoEnginePoolManager
import com.tencent.mtt.hippy.utils.FileUtils
import app.evvivo.update.DownloadResultCallback
import evvivo.loader.util.ExceptionReporter
import evvivo.loader.util.ExternalStorageUtil
import evvivo.loader.util.EvvivoLogger
import java.io.File
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * The object keeps an Application context in a static field, which is what this lint suppression
 * covers.
 */
@SuppressLint("StaticFieldLeak")
object EvvivoGlobal {
    private const val TAG = "EvvivoGlobal";
    /**
     * Application meta-data entry whose string value must be the fully qualified name of an
     * EvvivoLoaderModule subclass with a no-arg constructor.
     */
    val metaDataKey = "Evvivo_Loader_Module";

    /**
     * Relative directory used by getFilePath's internal fallback, giving filesDir/Tencent/klite/
     * with a trailing separator.
     */
    var baseDir =
        "Tencent" + File.separator + "klite" + File.separator;
    /**
     * Memoized result of getEvvivoCachePath; while it is empty, every call recomputes the path.
     */
    var cachePath = "";
    var mirrorPath = "";

    const val cacheDirName = "evvivo_loader";
    const val h5CacheDirName = "h5_loader";

    /**
     * 使用外置存储所需的最小可用空间
     */
    const val maxCacheSize = 50L * 1024L * 1024L;

    /**
     * ConcurrentHashMap lets any thread read and write versions, and it rejects null keys and
     * values.
     */
    val projectVersions = ConcurrentHashMap<String, String>();
    val tag get() = TAG

    /**
     * Assigned only when initLoader succeeds; reading it earlier throws
     * UninitializedPropertyAccessException, which getFilePath and getEvvivoCachePath would hit.
     */
    lateinit var context: Context;
    lateinit var application: Application;

    /**
     * Mutated in place by the discovered module's configureEngine, and every accessor below reads
     * it at call time.
     */
    internal var engineConfig: EvvivoConfig = EvvivoConfig()

    /**
     * 当前使用的是否为可移除的外置存储
     */
    @Volatile
    var usingExternalStorage = false
        private set

    /**
     * 初始化状态
     */
    @Volatile
    var initState: Boolean? = null
        /**
         * Only initLoader sets this, and only to true at its end, so each failure path leaves it
         * null and the next ensureInit tries again.
         */
        private set

    /**
     * 是否已经初始化完成
     */
    @Volatile
    var initFinished = false

    /**
     * Runs on the first access to any member, so merely touching EvvivoGlobal triggers module
     * discovery.
     */
    init {
        ensureInit()
    }

    /**
     * Finds the module, lets it configure engineConfig, resolves the Application, then initializes
     * logging and the engine pool; each failure is logged and reported, and the method returns
     * early without changing initState.
     */
    private fun initLoader() {
        val loaderModule = findLoaderModule()
        if (loaderModule == null) {
            EvvivoLogger.error(TAG, "evvivoLoaderModule == null");
            ExceptionReporter.report(
                RuntimeException("not found evvivo loader module"),
                "evvivoLoaderModule is null"
            );
            return
        }
        loaderModule.configureEngine(engineConfig)
        // The Application from the module's config takes precedence, and the context captured by
        // the content provider is the fallback.
        val app = engineConfig.application ?: EvvivoLoaderInitContentProvider.appContext as Application?
        if (app == null) {
            EvvivoLogger.error(TAG, "application == null");
            ExceptionReporter.report(RuntimeException("init error, not init application"), "application is null");
            return
        }
        application = app
        context = application
        EvvivoLogger.init(engineConfig.moduleFactory)
        initState = true
        // The pool is started last, after application and context are bound and initState is true.
        initEnginePool(engineConfig.priority)
    }

    /**
     * Double-checked locking: the volatile initState read skips the lock once initialized, and the
     * second check inside synchronized stops two threads from both running initLoader.
     */
    fun ensureInit() {
        if (initState == null) {
            synchronized(EvvivoGlobal::class.java) {
                if (initState == null) {
                    initLoader()
                }
            }
        }
    }

    @Deprecated(message = "当前默认存内置sdk，这个路径不再使用")
    fun getFilePath(): File {
        val externalStorage = ExternalStorageUtil.getExternalStorage()
        // External storage qualifies only with more than maxCacheSize free, i.e. over 52,428,800
        // bytes.
        var availableExternalStorage =
            externalStorage != null && externalStorage.availableSize > maxCacheSize

        //检查是否有权限
        if (availableExternalStorage) {
            // A pcm directory that can be neither found nor created demotes the choice to internal
            // storage.
            val appDir =
                File(context.getExternalFilesDir(null), "pcm")
            if (!appDir.exists() && !appDir.mkdir()) {
                availableExternalStorage = false
            }
        }
        var cacheFileBasePath = ""
        if (availableExternalStorage) {
            val externalDir: File? = context.getExternalFilesDir(null)
            if (externalDir == null) {
                EvvivoLogger.debug(TAG, "getFilePath -> use internal storage")
                usingExternalStorage = false
                cacheFileBasePath =
                    File(context.filesDir, baseDir).absolutePath + File.separator
            } else {
                EvvivoLogger.debug(TAG, "getFilePath -> use external storage")
                // When external storage is used, the flag records whether the device's primary
                // external storage is removable.
                usingExternalStorage = Environment.isExternalStorageRemovable()
                cacheFileBasePath = externalDir.absolutePath + File.separator
            }
        } else {
            EvvivoLogger.debug(TAG, "getFilePath -> use internal storage")
            usingExternalStorage = false
            cacheFileBasePath =
                File(context.filesDir, baseDir).absolutePath + File.separator
        }

        // Every branch builds the path with a trailing separator, so callers can append child
        // names directly.
        return File(cacheFileBasePath);
    }

    /**
     * Resolves the directory once and caches it; for example, with a channel set it returns
     * filesDir/evvivo_loader.
     */
    fun getEvvivoCachePath(): String {
        if (cachePath.isEmpty()) {
            // Without a channel the older getFilePath location is used. With a channel, the
            // internal evvivo_loader directory is used.
            cachePath = if (engineConfig.channel.isNullOrEmpty()) {
                // Adds an evvivo subdirectory under the getFilePath base, and a failed mkdirs is
                // only logged.
                val externalFilesDir = File(getFilePath(), "evvivo")
                if (!externalFilesDir.exists()) {
                    val mkdirsOK: Boolean = externalFilesDir.mkdirs()
                    EvvivoLogger.info(TAG, "getEvvivoCachePath mkdirs result = $mkdirsOK")
                }
                externalFilesDir.absolutePath
            } else {
                val internalDir = FileUtils.createDir(context.filesDir, cacheDirName)
                EvvivoLogger.info(TAG, "getEvvivoCachePath mkdirs result = ${internalDir?.exists()}")
                // If the directory cannot be created the result is empty, so the next call tries
                // again.
                if (internalDir != null) internalDir.absolutePath else ""
            }
        }
        return cachePath
    }

    /**
     * Tries the content-provider context first, then ServiceLoader, then the monitor's context,
     * records which source succeeded through updateInitType, and returns null only when all three
     * fail.
     */
    private fun findLoaderModule(): EvvivoLoaderModule? {
        var evvivoLoaderModule = loadModuleFromManifest(EvvivoLoaderInitContentProvider.appContext)
        Log.i(TAG, "getEvvivoLoaderModuleByAndroidManifestConfig evvivoLoaderModule = $evvivoLoaderModule")
        if (evvivoLoaderModule != null) {
            EvvivoLoaderInitMonitor.updateInitType(EvvivoLoaderInitMonitor.InitType.ContentProvider)
            return evvivoLoaderModule
        }

        evvivoLoaderModule = loadModuleFromService();
        Log.i(TAG, "getEvvivoLoaderModuleByService evvivoLoaderModule = $evvivoLoaderModule")
        if (evvivoLoaderModule != null) {
            EvvivoLoaderInitMonitor.updateInitType(EvvivoLoaderInitMonitor.InitType.Service)
            return evvivoLoaderModule
        }

        //从Context初始化
        evvivoLoaderModule =
            loadModuleFromManifest(EvvivoLoaderInitMonitor.appContext)
        Log.i(TAG, "getEvvivoLoaderModuleByApp evvivoLoaderModule = $evvivoLoaderModule")
        if (evvivoLoaderModule != null) {
            EvvivoLoaderInitMonitor.updateInitType(EvvivoLoaderInitMonitor.InitType.Context)
            return evvivoLoaderModule
        }
        return null
    }

    /**
     * A null context gives a null class name; Class.forName then throws, and the catch turns that
     * into null, as it does for missing classes and wrong types.
     */
    private fun loadModuleFromManifest(context: Context?): EvvivoLoaderModule? {
        Log.i(TAG, "context is null = ${context == null}")
        var moduleNameClass: String? = null
        moduleNameClass = context?.let { context ->
            context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData?.getString(metaDataKey) }
        Log.i(TAG, "moduleNameClass = $moduleNameClass")
        var evvivoLoaderModule: EvvivoLoaderModule?
        try {
            // Needs an accessible no-arg constructor; an instance that is not an
            // EvvivoLoaderModule fails the cast and also ends up as null.
            evvivoLoaderModule =
                Class.forName(moduleNameClass).getDeclaredConstructor().newInstance() as EvvivoLoaderModule
        } catch (e: Exception) {
            evvivoLoaderModule = null;
            Log.i(TAG, "getEvvivoLoaderModule error", e)
        }
        return evvivoLoaderModule
    }

    /**
     * Uses META-INF/services registrations and takes the first provider found, or null when none
     * are registered.
     */
    private fun loadModuleFromService(): EvvivoLoaderModule? {
        val loader = ServiceLoader.load(EvvivoLoaderModule::class.java)
        return loader.firstOrNull()
    }


    /**
     * Completion callback passed to the engine pool; it only logs, whatever the outcome.
     */
    internal class InitOverListener : DownloadResultCallback {
        override fun onResult(isSuccess: Boolean) {
            EvvivoLogger.info(TAG, "onInitOver");
        }
    }

    /**
     * engineConfig.priority acts as the maximum engine count here; zero or a negative value means
     * no pool is created.
     */
    private fun initEnginePool(maxEvvivoEngineNumber: Int) {
        if (maxEvvivoEngineNumber > 0) {
            EvvivoEnginePoolManager.initPool(InitOverListener(), maxEvvivoEngineNumber)
        }

    }

    fun isInitialized(): Boolean {
        return initState == true;
    }

    fun hasProjectVersion(projectName: String): Boolean {
        // A missing key gives null, and putProjectVersion cannot store null, so this means the
        // project has a recorded version.
        return projectVersions[projectName] != null;
    }

    fun putProjectVersion(projectName: String, version: String) {
        projectVersions[projectName] = version;
    }

    fun removeProjectVersion(projectName: String) {
        projectVersions.remove(projectName);
    }

    /**
     * These accessors read engineConfig on each call; those ending in !! throw
     * NullPointerException when configureEngine left that field null.
     */
    internal val evvivoHttpClient get() = engineConfig.httpClient!!

    internal val evvivoExecutor get() = engineConfig.executor!!

    internal val evvivoUserAgent get() = engineConfig.channel

    internal val evvivoRequest get() = engineConfig.interceptor!!

    internal val evvivoResponse get() = engineConfig.loaderConfig!!

    internal val evvivoOption get() = engineConfig.fileSystem

    internal val evvivoBridge get() = engineConfig.dispatcher!!

    internal val evvivoRuntime get() = engineConfig.bridgeFactory!!

    internal val evvivoStorage get() = engineConfig.cacheStore!!

    internal val evvivoImage get() = engineConfig.resourceLoader!!

    internal val evvivoNetwork get() = engineConfig.downloader!!

    internal val evvivoCacheName get() = engineConfig.appId

    internal val evvivoLog get() = engineConfig.performanceListener!!

    internal val evvivoEvent get() = engineConfig.reportCallback!!

    internal val evvivoMonitor get() = engineConfig.errorListener!!

    /**
     * Returns engineConfig.debugEnabled as it stands.
     */
    fun isReady(): Boolean {
        return engineConfig.debugEnabled
    }

    fun isMonitorEnabled(): Boolean {
        return engineConfig.preloadEnabled
    }

    fun getEvvivoDelegate() = engineConfig.statsReporter
}
