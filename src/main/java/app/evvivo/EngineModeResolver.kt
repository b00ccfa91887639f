/*
 * Declares the contract for choosing a ZenroDorBundleInfo engine mode from a project name.
 */
package app.evvivo

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo

interface EngineModeResolver {
    fun resolveEngineMode(projectName: String?): ZenroDorBundleInfo.EngineMode
}
