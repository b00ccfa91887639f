/*
 * Describes one resource request. A Builder collects id, type, scene, quality, priority and retry
 * settings, and resolves the adapter and scene when build runs. Start then hands the task to the
 * executor, or reports an error code to the callback when no adapter was found. Task fields are
 * plain mutable properties that build copies in.
 */
package com.lordaren.modular.common.daltelix

import java.util.concurrent.atomic.AtomicInteger
import daltelix.ResAdapter
import daltelix.ResAdapterManager
import daltelix.DalteLixExecutor
import daltelix.DownloadListener2
import daltelix.ResScene
import daltelix.SceneManager
import daltelix.WeakResCallback

class DalteLixTask private constructor(
        val resId: String,               // res id
        val adapter: ResAdapter?,        // adapter registered for the resType
        val scene: ResScene,
        val executor: DalteLixExecutor    // runs the download request
) {

    var retryCount = 0

    var callback: DownloadListener2? = null
        private set

    var userData: Any? = null

    /** The quality level of the resource asked for. */
    var quality = 0

    var sceneName = ""

    var resType = ""

    var priority = DalteLixPriority.NORMAL

    var exitStrategy = ExitStrategy.FOLLOW_SCENE

    val refCount = AtomicInteger(0)

    /**
     * The callback is stored wrapped in WeakResCallback, but the error path below calls the given
     * callback directly.
     */
    fun start(callback: DownloadListener2) {
        this.callback = WeakResCallback(callback)

        // A null adapter reaches this branch only when start is called on a task directly, because
        // Builder.start reports its own error first.
        if (adapter == null) {
            callback.onResError(18)
        } else {
            executor.requestResource(this)
        }
    }


    /**
     * For example, resType "font" and resId "12" give "font_12".
     */
    override fun toString(): String {
        return "${resType}_$resId"
    }


    /**
     * Setters return this so calls can chain. Build can run more than once, and each run makes a
     * new task with a fresh adapter and scene lookup.
     */
    class Builder(
            private val executor: DalteLixExecutor,
            private val resAdapterManager: ResAdapterManager,
            private val sceneManager: SceneManager
    ) {
        private var retryCount = 0
        private var adapter: ResAdapter? = null
        private var userData: Any? = null
        private var sceneName = ""
        private var quality = 0

        /**
         * JvmField exposes these two as plain fields to Java callers, alongside the setters.
         */
        @kotlin.jvm.JvmField
        var resId = ""

        @kotlin.jvm.JvmField
        var resType = ""
        private var priority = DalteLixPriority.NORMAL

        private var limit = -1

        fun build(): DalteLixTask {
            // The adapter is looked up here rather than in setResType, so an adapter registered
            // after setResType but before build is still found.
            adapter = resAdapterManager.getAdapter(resType)
            val scene = sceneManager.getScene(sceneName)
            val dalteLixTask = DalteLixTask(resId, adapter, scene, executor)
            // Retries are capped at five, so 8 becomes 5, while 0 and negative values pass through
            // unchanged.
            dalteLixTask.retryCount = retryCount.coerceAtMost(5)
            dalteLixTask.priority = priority
            dalteLixTask.sceneName = sceneName
            dalteLixTask.resType = resType
            dalteLixTask.userData = userData
            dalteLixTask.quality = quality
            return dalteLixTask
        }

        fun start(callback: DownloadListener2) {
            val task = build()
            if (task.adapter == null) {
                callback.onResError(10)
            } else {
                task.start(callback)
            }
        }

        fun setPriority(p: DalteLixPriority): Builder {
            this.priority = p
            return this
        }

        fun setQuality(q: Int): Builder {
            this.quality = q
            return this
        }

        fun setResId(id: String): Builder {
            this.resId = id
            return this
        }

        fun setResType(type: String): Builder {
            this.resType = type
            return this
        }

        fun setRetryCount(retryCount: Int): Builder {
            this.retryCount = retryCount
            return this
        }

        fun setSceneName(s: String): Builder {
            this.sceneName = s
            return this
        }
    }

    companion object DalteLixTaskCompanion {

        internal fun createBuilder(
                executor: DalteLixExecutor,
                resAdapterManager: ResAdapterManager,
                sceneManager: SceneManager
        ): DalteLixTask.Builder {
            return DalteLixTask.Builder(executor, resAdapterManager, sceneManager)
        }
    }
}
