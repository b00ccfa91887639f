/*
 * Forwards each EvvivoEnv call to a replaceable delegate, so one object can be used both before
 * and after the real environment is set. Every call reads the delegate at that moment, and
 * property-style reads such as homeTabType go to the delegate's getters.
 */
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

    /**
     * Later calls go to the new env; project names added to the previous one are not carried over.
     */
    fun setEvvivoEnv(evvivoEnv: EvvivoEnv) {
        delegate = evvivoEnv
    }

    override fun getHomeTabType(): Int = delegate.homeTabType

    override fun getRootTabType(): Int = delegate.rootTabType

    override fun addProjectName(projectName: String) = delegate.addProjectName(projectName)

    override fun containsProjectName(projectName: String): Boolean = delegate.containsProjectName(projectName)

    override fun getAppStartTime(): Long = delegate.appStartTime

    override fun getDeviceModel(): String = delegate.deviceModel

    override fun isPreloadEngineEnabled() = delegate.isPreloadEngineEnabled


    override fun canHandleCommand(cmd: String): Boolean = delegate.canHandleCommand(cmd)

    override fun injectBridge(bridge: WebBridgeController) = delegate.injectBridge(bridge)

    override fun getApiProviders(): MutableList<HippyAPIProvider> = delegate.apiProviders
}
