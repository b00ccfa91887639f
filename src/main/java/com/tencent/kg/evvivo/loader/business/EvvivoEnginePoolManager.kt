/*
 * Fills each enabled engine pool one engine at a time until it holds maxEngineNumber engines.
 * initPool sets the limit and enables one pool from the resolved engine mode, then schedules
 * createEnginesIfNeeded on the loader thread. Each init callback either pools the engine or counts
 * a failure, then calls checkPoolReady. That check either reports success to the pending callback
 * or starts the next creation. getEvvivoEngineManager polls a pool, enables the pool for the
 * requested mode, and schedules a refill.
 */
package com.tencent.kg.evvivo.loader.business

import app.evvivo.update.BundleInfoCallback
import app.evvivo.update.DownloadResultCallback
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngine.EngineInitStatus
import com.tencent.mtt.hippy.HippyGlobalConfigs
import app.evvivo.EvvivoGlobal
import evvivo.loader.util.ExceptionReporter
import evvivo.loader.util.EvvivoLogger
import evvivo.loader.util.RemoteDebugUtil
import evvivo.loader.util.ThreadUtil
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Pre-creates Evvivo engines in two pools: normal (groupId -1) and single (groupId 2048). A page
 * can then take an already initialised engine.
 */
object EvvivoEnginePoolManager {

    private const val TAG = "EvvivoEnginePoolManager"
    @Volatile
    private var singleModeEnabled = false
    @Volatile
    private var normalModeEnabled = false

    /**
     * Target size of each pool. It stays zero until resetMaxEvvivoEngineNumber passes its init
     * check.
     */
    private var maxEngineNumber = 0

    /**
     * Concurrent queues, because callers poll on their own thread while init callbacks add
     * engines.
     */
    private val normalEngines: ConcurrentLinkedQueue<HippyEngine> =
        ConcurrentLinkedQueue<HippyEngine>()
    private val singleEngines: ConcurrentLinkedQueue<HippyEngine> =
        ConcurrentLinkedQueue<HippyEngine>()

    /**
     * Counts failed inits across both pools and is never reset; at 5, createEnginesIfNeeded stops
     * for good.
     */
    private var failureCount = 0
    @Volatile
    private var singleEngineCreating: Boolean = false
    @Volatile
    private var normalEngineCreating: Boolean = false


    @Volatile
    private var poolEnabled = false
    private var initCallback: DownloadResultCallback? = null

    /**
     * With maxEngineNumber 2, the first success makes the size 1, and checkPoolReady creates a
     * second engine. The next success makes it 2, and the callback receives true.
     */
    private fun onNormalEngineInitialized(
        engine: HippyEngine,
        statusCode: EngineInitStatus?,
        msg: String?
    ) {
        EvvivoLogger.info(TAG, "normal onInitialized statusCode = $statusCode, msg = $msg")
        if (statusCode == EngineInitStatus.STATUS_OK) {
            normalEngines.add(engine)
            normalEngineCreating = false
        } else {
            failureCount++
            normalEngineCreating = false
            engine.destroyEngine()
        }
        checkPoolReady()
    }

    /**
     * Does the same for the single pool, with its own creating flag and a shared failure count.
     */
    private fun onSingleEngineInitialized(
        engine: HippyEngine,
        statusCode: EngineInitStatus?,
        msg: String?
    ) {

        EvvivoLogger.info(TAG, "single thread onInitialized statusCode = $statusCode, msg = $msg")
        if (statusCode == EngineInitStatus.STATUS_OK) {
            singleEngines.add(engine)
            singleEngineCreating = false
        } else {
            failureCount++
            singleEngineCreating = false
            engine.destroyEngine()
        }
        checkPoolReady()
    }

    private fun checkPoolReady() {
        // Every enabled pool must reach maxEngineNumber. The callback gets true once and is then dropped.
        if ((!singleModeEnabled || singleEngines.size >= maxEngineNumber) &&
            (!normalModeEnabled || normalEngines.size >= maxEngineNumber)) {
            initCallback?.onResult(true)
            initCallback = null
        } else {
            // The pools are not full yet, so creation continues; the creating flags stop this from
            // duplicating an engine already in flight.
            createEnginesIfNeeded()
        }
    }

    /**
     * Returns null when the pool is disabled, for remote-debug projects, or when the matching pool
     * is empty. The first request in a mode not chosen at init enables that pool and so returns
     * null.
     */
    fun getEvvivoEngineManager(zenroDorBundleInfo: ZenroDorBundleInfo): HippyEngine? {
        if (!poolEnabled) {
            return null
        }
        if (RemoteDebugUtil.isRemoteDebugProject(zenroDorBundleInfo.projectName)) {
            return null
        }

        var evvivoEngine: HippyEngine? = when (zenroDorBundleInfo.engineMode) {
            ZenroDorBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE -> {
                singleModeEnabled = true
                singleEngines.poll()
            }
            else -> {
                normalModeEnabled = true
                normalEngines.poll()
            }
        }

        if (evvivoEngine != null) {
            // Business info caches in some adapters,so we need to set it.
            updateBundleInfo(evvivoEngine.engineContext.globalConfigs, zenroDorBundleInfo)
        } else {
            EvvivoLogger.info(TAG, "no cache engine")
        }
        // Scheduled even on a miss, so an emptied or newly enabled pool starts to refill.
        ThreadUtil.runOnEvvivoLoaderThread { createEnginesIfNeeded() }
        return evvivoEngine
    }

    fun initPool(evvivoEnginePoolInitCallback: DownloadResultCallback, maxEvvivoEngineNumber: Int) {
        // The callback is stored first; if the init check in resetMaxEvvivoEngineNumber fails, it
        // stays pending and the pool stays disabled.
        this.initCallback = evvivoEnginePoolInitCallback
        resetMaxEvvivoEngineNumber(maxEvvivoEngineNumber)
    }

    private fun createEnginesIfNeeded() {
        // Once the failure limit is reached, nothing is created and the pending init callback
        // hears false once.
        if (failureCount >= 5) {
            initCallback?.onResult(false)
            initCallback = null
            return
        }
        // Reports false, and nothing is created, while EvvivoGlobal is not ready; a later call
        // tries again.
        if (!EvvivoGlobal.isReady()) {
            initCallback?.onResult(false)
            initCallback = null
            return
        }
        if (normalModeEnabled && !normalEngineCreating && normalEngines.size < maxEngineNumber) {
            normalEngineCreating = true
            // Pooled engines are built from a default ZenroDorBundleInfo, so updateBundleInfo must
            // later give them the real bundle.
            var params: HippyEngine.EngineInitParams = EvvivoGlobal.evvivoRequest.createEngineParams(ZenroDorBundleInfo())
            params.groupId = -1
            var engine = HippyEngine.create(params)
            // The callback captures engine, so the handler knows which instance to pool or
            // destroy.
            engine.initEngine { statusCode, msg -> onNormalEngineInitialized(engine, statusCode, msg) }
        }

        if (singleModeEnabled && !singleEngineCreating && singleEngines.size < maxEngineNumber) {
            singleEngineCreating = true
            var params: HippyEngine.EngineInitParams = EvvivoGlobal.evvivoRequest.createEngineParams(ZenroDorBundleInfo())
            params.groupId = 2048;
            var engine = HippyEngine.create(params)
            engine.initEngine { statusCode, msg -> onSingleEngineInitialized(engine, statusCode, msg) }
        }
    }

    private fun resetMaxEvvivoEngineNumber(maxEvvivoEngineNumber: Int) {
        if (!EvvivoGlobal.isInitialized()) {
            ExceptionReporter.report(RuntimeException("Evvivo Loader not init success"), "Evvivo Loader not init over, cant pre init engine")
            return
        }
        maxEngineNumber = maxEvvivoEngineNumber
        poolEnabled = true

        // Only the pool for the resolved mode is enabled here; the other one waits for its first
        // page request.
        if (EvvivoGlobal.evvivoResponse.resolveEngineMode("") == ZenroDorBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE) {
            singleModeEnabled = true
        } else {
            normalModeEnabled = true
        }

        ThreadUtil.runOnEvvivoLoaderThread { createEnginesIfNeeded() }
    }

    /**
     * Passes the bundle info to each of the three adapters that implements BundleInfoCallback,
     * such as LoaderImageLoader, which copies it into its own instance.
     */
    private fun updateBundleInfo(
        evvivoGlobalConfigs: HippyGlobalConfigs,
        zenroDorBundleInfo: ZenroDorBundleInfo
    ) {
        //Update status
        if (evvivoGlobalConfigs.exceptionHandler is BundleInfoCallback) {
            val eventHandler =
                evvivoGlobalConfigs.exceptionHandler as BundleInfoCallback
            eventHandler.onBundleInfo(zenroDorBundleInfo)
        }
        if (evvivoGlobalConfigs.imageLoaderAdapter is BundleInfoCallback) {
            val eventHandler =
                evvivoGlobalConfigs.imageLoaderAdapter as BundleInfoCallback
            eventHandler.onBundleInfo(zenroDorBundleInfo)
        }
        if (evvivoGlobalConfigs.engineMonitorAdapter is BundleInfoCallback) {
            val eventHandler =
                evvivoGlobalConfigs.engineMonitorAdapter as BundleInfoCallback
            eventHandler.onBundleInfo(zenroDorBundleInfo)
        }
    }
}
