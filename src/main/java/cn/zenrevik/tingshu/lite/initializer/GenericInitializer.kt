/*
 * Runs the generic startup task with id app-generic: execute calls initCore, then initScheme, then
 * initExtras, all within one task run. initCore prepares animation adapters and the web bridge,
 * then hands a bridge registrar and an environment provider to their holders. initScheme attaches
 * scheme handling to the lifecycle and installs the pull-up filter. initExtras calls two getters
 * and discards their results.
 */
package cn.zenrevik.tingshu.lite.initializer

import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import animation.AnimationAdapterRegistry
import app.aldazo.EvvivoEnvProxy
import app.dispatch.Task2
import app.runtime.AppConfig as RuntimeAppConfig
import app.runtime.LifecycleDispatcher
import app.scheme2.SchemeHandlerManager
import app.startup2.AppConfig
import app.sv.pullup.PullUpChecker
import app.ui2.BridgeDelegate
import app.webbridge.LibWebBridgeRegistrar
import app.webbridge.WebBridgeProvider
import app.webbridge.WebBridgeSetup

/**
 * 通用初始化器
 * 负责应用的通用初始化流程
 */
@Init(id = "app-generic")
class GenericInitializer : Task2<Any?>() {

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncBlockMainThread

    override fun execute(data: AppConfig, args: Any?) {
        // initCore runs before initScheme, so the web bridge and its delegate are in place before
        // scheme handling is registered.
        initCore()
        initScheme()
        initExtras()
    }

    override fun getPriority(): Int = -2

    /**
     * 初始化Scheme处理器
     */
    fun initScheme() {
        SchemeHandlerManager.registerLifecycle()
        // The activity argument is ignored. The filter result depends only on whether
        // SchemeService is ready.
        PullUpChecker.setChecker { activity ->
            SchemeService.get().isReady()
        }
    }

    /**
     * 初始化核心组件
     */
    fun initCore() {
        AnimationAdapterRegistry.setup()
        WebBridgeSetup.initWebBridge()
        // This runs after initWebBridge, so the web bridge is set up before a registrar is
        // installed as its delegate.
        BridgeDelegate.setDelegate(LibWebBridgeRegistrar())
        EvvivoEnvProxy.setEvvivoEnv(WebBridgeProvider())
    }

    /**
     * 初始化其他组件
     */
    fun initExtras() {
        LifecycleDispatcher.getInstance()
        RuntimeAppConfig.getQua()
    }

    companion object
}
