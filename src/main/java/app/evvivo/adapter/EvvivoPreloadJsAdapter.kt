/*
 * Keeps a small pool of pre-initialised Hippy engines keyed by project name, so a page can later
 * take a ready engine. preload runs the checks (switch, block list, duplicate, pool size), creates
 * an engine, verifies that its bundle exists, and starts asynchronous init. onEngineInitialized
 * then preloads the module, stores the engine with its creation time in engines, and marks the
 * project in preloadedProjects. takeEngine removes an engine from both and hands it over. After an
 * engine is pooled, a TimeoutTask is scheduled unless one already exists; it destroys engines
 * older than the timeout and cancels itself once the pool is empty.
 */
package app.evvivo.adapter

import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import app.aldazo.EvvivoEnvProxy
import app.core.AppContextHolder2
import appcontext.AppScheduler
import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader
import com.tencent.threadpool.ThreadPoolHelper
import evvivo.adapter.AdPreloadManager
import com.google.gson.Gson
import hippyengine.EngineHolder
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs

/**
 * Hippy预加载功能
 */
object EvvivoPreloadJsAdapter : AdPreloadManager {

    /**
     * 预加载的Hippy Engine
     */
    private val engines: ConcurrentHashMap<String,EngineHolder> = ConcurrentHashMap()

    /**
     * 已经预加载的项目Key
     */
    private val preloadedProjects: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    /**
     * Periodic sweep that destroys engines older than timeoutTime. It stops its own schedule when
     * the pool is empty, so it only keeps running while engines are held.
     */
    class TimeoutTask (private val timeoutTime : Long) : AppScheduler.ScheduledTask(){

        override fun onRun() {
            removeTimeoutEngines(timeoutTime)
            if (engines.isEmpty()){
                cancelTimeoutTask()
            }
        }
    }

    /**
     * 开关预加载功能
     */
    override fun isPreloadEnabled(): Boolean {
        // Preloading follows the app's preload-engine switch; while it is off, preload() returns -3.
        return EvvivoEnvProxy.isPreloadEngineEnabled()
    }

    /**
     * 预加载方法，每个Engine在300s销毁，单进程内最大预加载数量为2个，过期的Engine自动销毁
     * @param moduleInfo bundle信息
     * @param initParams engine初始化参数
     * @param listener engine初始化回调
     * @return 0表示发起预加载成功 其他表示失败
     */
    override fun preload(moduleInfo: ZenroDorBundleInfo, initParams: HippyEngine.EngineInitParams, listener: HippyEngine.EngineListener): Int {
        // A non-zero code from the checks (-3, -10, -7 or -6) returns before any engine is
        // created.
        val code = checkPreloadAllowed(moduleInfo.projectName)
        if (code != 0){
            return code
        }
        LogUtil.info(tag,"start preload engine,module name:${moduleInfo.projectName}")
        // The engine is created before the bundle check, so each failure branch below must destroy
        // it before returning -11.
        val engine = HippyEngine.create(initParams)
        when(moduleInfo.forceDownload){
            true -> {
                // With forceDownload the bundle comes from app assets; an empty asset path means
                // there is no bundle.
                val assetInfo = EvvivoHelper.getAssetBundlePath(moduleInfo.projectName)
                if (assetInfo.isEmpty()){
                    engine.destroyEngine()
                    return -11
                }
            }
            false -> {
                // Otherwise the bundle must already sit in the business cache for this version.
                // onEngineInitialized rebuilds the same path to load it.
                val bundlePath = EvvivoHelper.getBusinessCachePath(moduleInfo.projectName, moduleInfo.version)
                val file = File(bundlePath)
                if(!file.exists()){//检测file文件是否存在
                    engine.destroyEngine()
                    return -11
                }
            }
        }
        // Init is asynchronous, so returning 0 only means preload started; the engine enters the
        // pool later in the callback. Meanwhile a second preload of the same project can pass the
        // duplicate check, and putIfAbsent in onEngineInitialized settles which engine is kept.
        engine.initEngine{ status, msg ->
            onEngineInitialized(listener,moduleInfo, engine, status, msg)
        }
        return code
    }


    /**
     * 取预加载的Engine的方法
     */
    override fun takeEngine(key: String): HippyEngine? {
        // Removing the holder transfers ownership to the caller: the engine leaves the pool, so
        // the timeout sweep will no longer destroy it. Returns null when nothing is pooled under
        // key.
        val holder: EngineHolder? = engines.remove(key)
        preloadedProjects.remove(key)
        return holder?.engine
    }

    /**
     * Bundle移除通知
     */
    override fun onBundleRemoved(moduleInfo: ZenroDorBundleInfo) {
        // Only the preloaded marker is dropped. An engine already pooled for the project stays in
        // engines until it is taken or times out.
        preloadedProjects.remove(moduleInfo.projectName)
    }

    /**
     * Returns 0 when preload may proceed. Otherwise it returns the code of the first failed check,
     * in this order: switch off -3, blocked -10, already pooled -7, pool full -6.
     */
    private fun checkPreloadAllowed(name:String):Int{

        if (!isPreloadEnabled()) {
            LogUtil.info(tag,"evvivo preload is disable")
            return -3
        }

        if (isProjectBlocked(name)) {
            LogUtil.info(tag, "project has been block:$name")
            return -10
        }

        if (engines[name] != null) {
            LogUtil.info(tag, "already preload project:$name")
            return -7
        }

        // A full pool first gets an eager sweep. For example, with 2 engines where one was created
        // 310 s ago, the sweep frees it, the size drops to 1 and the check passes.
        if (engines.size >= MAX_ENGINE_SIZE) {
            LogUtil.info(tag, "engine pool is full,maxSize:$MAX_ENGINE_SIZE,currentSize:${engines.size}")
            val timeOutTime = ENGINE_TIMEOUT_TIME
            removeTimeoutEngines(timeOutTime)
            if (engines.size >= MAX_ENGINE_SIZE) {
                return -6
            }
        }
        return 0
    }

    /**
     * Engine过期处理方法
     */
    private fun removeTimeoutEngines(timeoutTime: Long) {
        // Removing through the entry iterator is allowed on ConcurrentHashMap and does not throw
        // ConcurrentModificationException.
        val engineEntries = engines.entries.iterator()
        while (engineEntries.hasNext()) {
            val (key, holder) = engineEntries.next()
            // Age in elapsedRealtime milliseconds. For example, createdAt 1,000,000 and now
            // 1,301,000 give 301,000, which exceeds 300,000, so the engine is removed.
            val abs: Long = abs(SystemClock.elapsedRealtime() - holder.createdAt)
            if (abs > timeoutTime) {
                LogUtil.info(tag, "remove time out engine:${key}")
                // On a thread without a Looper the destroy is queued to the thread pool; on a
                // Looper thread it runs inline. Either way the entry is removed at once, so the
                // engine cannot be taken after it is queued for release.
                if (Looper.myLooper() == null) {
                    ThreadPoolHelper.instance.execute { releaseEngine(holder) }
                } else {
                    releaseEngine(holder)
                }
                engineEntries.remove()
                preloadedProjects.remove(key)
            }
        }
    }

    /**
     * Engine资源释放
     */
    private fun releaseEngine(holder: EngineHolder) {
        // Clearing the reference makes a repeat call on the same holder do nothing instead of
        // destroying twice.
        holder.engine?.destroyEngine()
        holder.engine = null
    }

    private fun onEngineInitialized(listener: HippyEngine.EngineListener, moduleInfo: ZenroDorBundleInfo, engine: HippyEngine, status: HippyEngine.EngineInitStatus, msg: String?){
        // A failed init is reported to the listener and the engine is destroyed, not pooled.
        if (status != HippyEngine.EngineInitStatus.STATUS_OK) {
            engine.destroyEngine()
            listener.onInitialized(status, msg)
            return
        }
        // The loader follows the same source choice as preload: assets when forceDownload, the
        // cached file otherwise.
        when(moduleInfo.forceDownload){
            true -> {
                engine.preloadModule(HippyAssetBundleLoader(AppContextHolder2.getAppContext(), moduleInfo.projectName))
            }
            false -> {
                val bundlePath = EvvivoHelper.getBusinessCachePath(moduleInfo.projectName, moduleInfo.version)
                engine.preloadModule(HippyFileBundleLoader(bundlePath))
            }
        }

        val holder = EngineHolder()
        holder.engine = engine
        holder.createdAt = SystemClock.elapsedRealtime()
        // If another preload of this project pooled an engine first, this engine is destroyed and
        // the existing one is kept. The listener is still told STATUS_OK.
        if (engines.putIfAbsent(moduleInfo.projectName, holder) != null) {
            releaseEngine(holder)
        }
        preloadedProjects.add(moduleInfo.projectName)
        scheduleTimeoutTask()
        listener.onInitialized(status, msg)
    }

    /**
     * 解析黑名单的方法
     */
    private fun isProjectBlocked(name: String): Boolean {
        var blockedProjects = ""
        if (TextUtils.isEmpty(blockedProjects)) {
            return false
        }
        try {
            // The block list is parsed as a JSON array of project names, for example ["a","b"].
            // Malformed JSON is logged and treated as not blocked.
            val projects: Array<String> = Gson().fromJson(blockedProjects, Array<String>::class.java)
            if (projects.isNotEmpty()) {
                return projects.contains(name)
            }
        } catch (e: Exception) {
            LogUtil.error(tag, "block list config error")
        }
        return false
    }


    private fun scheduleTimeoutTask() {
        // The hasTask check keeps at most one sweep scheduled under TASK_KEY.
        if (AppScheduler.getInstance().hasTask(TASK_KEY)) {
            return
        }
        // interval (300,000 ms) is passed to schedule and is also the TimeoutTask expiry age,
        // equal to ENGINE_TIMEOUT_TIME.
        val interval = 1000L * 300
        AppScheduler.getInstance().schedule(TASK_KEY, 0, interval, TimeoutTask(interval))
    }

    private fun cancelTimeoutTask() {
        if (AppScheduler.getInstance().hasTask(TASK_KEY)) {
            AppScheduler.getInstance().cancel(TASK_KEY)
        }
    }

    private const val TASK_KEY = "preload_engine_time_out_task"

    private const val MAX_ENGINE_SIZE = 2 //最大预加载数量

    private const val ENGINE_TIMEOUT_TIME = 1000L * 300 //engine 过期时间

    private const val tag = "EvvivoPreloadJsAdapter"


}
