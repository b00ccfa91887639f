/*
 * Declares the contract for building HippyEngine init params from a ZenroDorBundleInfo bundle.
 */
package app.evvivo

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.HippyEngine

interface EngineParamsProvider {
    fun createEngineParams(bundleInfo: ZenroDorBundleInfo): HippyEngine.EngineInitParams
}
