package evvivo.adapter

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.HippyEngine

/**
 * Preloads engines for projects ahead of their pages and hands them out once.
 */
interface AdPreloadManager {
    fun isPreloadEnabled(): Boolean

    /** 0 when the preload started, a negative code otherwise. */
    fun preload(moduleInfo: ZenroDorBundleInfo, initParams: HippyEngine.EngineInitParams, listener: HippyEngine.EngineListener): Int

    fun takeEngine(key: String): HippyEngine?

    fun onBundleRemoved(moduleInfo: ZenroDorBundleInfo)
}
