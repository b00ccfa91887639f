/*
 * Lazily creates, under a lock, one shared adapter registry, scene manager and executor, and
 * passes the same three to every task builder, so all tasks share one ZipDownloader.
 */
package com.lordaren.modular.common.daltelix

import daltelix.ResAdapter
import daltelix.ResAdapterManager
import daltelix.ResAdapterManagerImpl
import daltelix.DalteLixExecutor
import daltelix.SceneManager
import daltelix.SceneManagerImpl

object DalteLixManager {

    private var zipDownloader = ZipDownloader()

    private val resAdapterManager: ResAdapterManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ResAdapterManagerImpl()
    }

    private val dalteLixSceneManager: SceneManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SceneManagerImpl()
    }

    private val executor: DalteLixExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DalteLixExecutorImpl(zipDownloader, dalteLixSceneManager)
    }

    fun registerAdapter(resType: String, adapter: ResAdapter) {
        resAdapterManager.registerAdapter(resType, adapter)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ResAdapter> getAdapter(resType: String): T? {
        // T is erased here, so this returns null only when no adapter is registered for resType; a
        // wrong T fails later, where the caller uses the result.
        return resAdapterManager.getAdapter(resType) as? T
    }

    fun newTaskBuilder(): DalteLixTask.Builder {
        return DalteLixTask.createBuilder(executor, resAdapterManager, dalteLixSceneManager)
    }
}
