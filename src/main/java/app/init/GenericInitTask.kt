/*
 * Registers the "app-generic" startup task, which runs asynchronously while blocking the main
 * thread at priority -2. It wires animation adapters, the web bridge and its delegate, the
 * environment proxy, scheme lifecycle handling and a pull-up redirect check.
 */
package app.init

import animation.AnimationAdapterRegistry
import app.dispatch.Task2
import app.aldazo.EvvivoEnvProxy
import app.runtime.AppConfig as RuntimeAppConfig
import app.runtime.LifecycleDispatcher
import app.scheme2.SchemeHandlerManager
import app.startup2.AppConfig
import app.sv.pullup.PullUpChecker
import app.ui2.BridgeDelegate
import app.webbridge.LibWebBridgeRegistrar
import app.webbridge.WebBridgeProvider
import app.webbridge.WebBridgeSetup
import cn.zenrevik.tingshu.sv.common.app.SvActivity
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

@Init(id = "app-generic")
class GenericInitTask : Task2<Any?>() {

    /**
     * The three groups run in this fixed order on the one task thread.
     */
    override fun execute(data: AppConfig, arg: Any?) {
        initServices()
        initActivityHooks()
        initBackgroundTasks()
    }

    fun initServices() {
        AnimationAdapterRegistry.setup()
        WebBridgeSetup.initWebBridge()
        BridgeDelegate.setDelegate(LibWebBridgeRegistrar())
        EvvivoEnvProxy.setEvvivoEnv(WebBridgeProvider())
    }

    fun initActivityHooks() {
        SchemeHandlerManager.registerLifecycle()
        // The checker allows a redirect only when SchemeService reports it is ready.
        PullUpChecker.setChecker { activity -> shouldRedirect(activity) }
    }

    /**
     * Both results are discarded; these calls matter only for what their first invocation sets up.
     */
    fun initBackgroundTasks() {
        LifecycleDispatcher.getInstance()
        RuntimeAppConfig.getQua()
    }

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncBlockMainThread

    override fun getPriority(): Int = -2

    companion object {
        /**
         * Exposes the check as a static method to Java callers.
         */
        @JvmStatic
        fun shouldRedirect(activity: SvActivity): Boolean = SchemeService.get().isReady()
    }
}
