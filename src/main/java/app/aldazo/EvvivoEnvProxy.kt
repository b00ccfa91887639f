package app.aldazo

import com.tencent.mtt.hippy.HippyAPIProvider
import webbridge.WebBridgeController

/**
 * 提供代理能力，转发给当前设置的 EvvivoEnv
 */
object EvvivoEnvProxy: EvvivoEnv {
    /**
     * Starts as DefaultEvvivoEnv, so calls made before setEvvivoEnv return its fixed values instead
     * of failing.
     */
    private var delegate: EvvivoEnv = DefaultEvvivoEnv()

    fun setEvvivoEnv(evvivoEnv: EvvivoEnv) {
        // Every later call on the proxy goes to this env; the previous one is dropped.
        delegate = evvivoEnv
    }

    override fun getMinVersion(): Int = delegate.minVersion

    override fun getMaxVersion(): Int = delegate.maxVersion

    override fun setProjectName(projectName: String) = delegate.setProjectName(projectName)

    override fun isProjectLoaded(projectName: String): Boolean = delegate.isProjectLoaded(projectName)

    override fun getTimeout(): Long = delegate.timeout

    override fun getBaseUrl(): String = delegate.baseUrl

    override fun isDebugMode() = delegate.isDebugMode


    override fun handleCommand(cmd: String): Boolean = delegate.handleCommand(cmd)

    override fun attachBridge(bridge: WebBridgeController) = delegate.attachBridge(bridge)

    override fun getApiProviders(): MutableList<HippyAPIProvider> = delegate.apiProviders
}
