/*
 * Supplies an EvvivoEnv that stores nothing and answers with fixed values; EvvivoEnvProxy starts
 * with it.
 */
package app.aldazo

import com.tencent.mtt.hippy.HippyAPIProvider
import webbridge.WebBridgeController

/**
 * 默认的hippy env，不进行任何额外处理
 */
class DefaultEvvivoEnv: EvvivoEnv {
    /**
     * Both tab types are -1, and no project ever counts as opened.
     */
    override fun getHomeTabType(): Int = -1

    override fun getRootTabType(): Int = -1

    override fun addProjectName(projectName: String) = Unit

    override fun containsProjectName(projectName: String): Boolean = false

    override fun getAppStartTime(): Long = 0

    override fun getDeviceModel() = ""

    override fun isPreloadEngineEnabled() = false

    /**
     * Accepts any command string, so nothing is filtered under this env.
     */
    override fun canHandleCommand(cmd: String) = true

    override fun injectBridge(bridge: WebBridgeController) = Unit

    /**
     * Builds a new empty list on each call, so items a caller adds are not kept.
     */
    override fun getApiProviders(): MutableList<HippyAPIProvider> = mutableListOf()
}
