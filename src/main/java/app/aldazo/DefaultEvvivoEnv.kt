package app.aldazo

import com.tencent.mtt.hippy.HippyAPIProvider
import webbridge.WebBridgeController

/**
 * 默认的hippy env，不进行任何额外处理
 */
class DefaultEvvivoEnv: EvvivoEnv {
    /**
     * Both version bounds are -1, and no project ever counts as loaded.
     */
    override fun getMinVersion(): Int = -1

    override fun getMaxVersion(): Int = -1

    override fun setProjectName(projectName: String) = Unit

    override fun isProjectLoaded(projectName: String): Boolean = false

    override fun getTimeout(): Long = 0

    override fun getBaseUrl() = ""

    override fun isDebugMode() = false

    override fun handleCommand(cmd: String) = true

    override fun attachBridge(bridge: WebBridgeController) = Unit

    override fun getApiProviders(): MutableList<HippyAPIProvider> = mutableListOf()
}
