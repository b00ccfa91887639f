/*
 * Supplies the Evvivo environment with values from this app: its two API providers, the tab types,
 * the app start time, the device model and the preload switch. It hands bridge injection to
 * WebBridgeSetup, so these bridges receive the same proxy instances as those registered through
 * LibWebBridgeRegistrar.
 */
package app.webbridge

import app.bridge4.AdEvvivoApiProvider
import app.bridge4.KaraEvvivoApiProvider
import app.crashreport.CrashReportUtility
import app.aldazo.EvvivoEnv
import app.tabs.TabState
import com.tencent.mtt.hippy.HippyAPIProvider
import com.lordaren.modular.component.privacy.PrivateInfo
import config.wns.newCachedValue
import java.util.concurrent.CopyOnWriteArrayList
import webbridge.WebBridgeController

class WebBridgeProvider : EvvivoEnv {
    /**
     * Because this is a CopyOnWriteArrayList, addProjectName and containsProjectName can run on
     * different threads without locking. Duplicate names are not filtered out.
     */
    @JvmField
    val projectNames = CopyOnWriteArrayList<String>()

    override fun getApiProviders(): List<HippyAPIProvider> {
        return listOf(
            AdEvvivoApiProvider(),
            KaraEvvivoApiProvider()
        )
    }

    override fun injectBridge(bridge: WebBridgeController) {
        WebBridgeSetup.injectBridge(bridge)
    }

    override fun getHomeTabType(): Int {
        return TabState.homeTab.mValue
    }

    override fun getRootTabType(): Int {
        return TabState.rootTab.mValue
    }

    override fun getAppStartTime(): Long {
        return CrashReportUtility.getAppStartTime()
    }

    override fun getDeviceModel(): String {
        return PrivateInfo.getInstance().model
    }

    override fun addProjectName(projectName: String) {
        projectNames.add(projectName)
    }

    override fun containsProjectName(projectName: String): Boolean {
        return projectNames.contains(projectName)
    }

    override fun isPreloadEngineEnabled(): Boolean {
        // The third argument is the value used when no config entry exists, so preloading is on by
        // default. Only a value of 1 enables it, and any other value, such as 0, disables it.
        val switch = newCachedValue("SwitchConfig", "EvvivoPreloadEngineEnable", 1)
        return switch.value.toInt() == 1
    }

    override fun canHandleCommand(cmd: String): Boolean {
        // This environment accepts every command, whatever its text.
        return true
    }
}
