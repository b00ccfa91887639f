/*
 * Holds the one list of bridge proxies that every WebBridgeController passed to injectBridge
 * receives. The init block runs on first access to the object: it routes the bridge library's
 * logging to LogUtil, installs the WebBridgeConfig implementation and builds the list. Because the
 * list is built once, all controllers share the same proxy instances and any state those proxies
 * keep. initWebBridge only logs, but calling it forces the init block to run.
 */
package app.webbridge

import app.bridge2.CommonApiProxyImpl
import app.bridge2.DevicePerformanceProxy
import app.bridge4.BindWechatProxy
import app.bridge4.CalendarProxy
import app.bridge4.CommonApiProxy
import app.bridge4.DefaultProxyHolder
import app.bridge4.InputKeyboardPlugin
import app.bridge4.LoginApiProxy2
import app.bridge4.PersonInfoApiProxy2
import app.bridge4.PlayletSettingProxy
import app.bridge4.PlayletTreeholeApi
import app.bridge4.PlayletVideoProxy
import app.bridge4.WebContainerProxyImpl
import app.bridge4.WebDeviceProxy
import app.webbridge2.ActivityLifecycleListener
import app.webbridge2.WebBridgeConfig
import bridgelog.BridgeLogger
import cn.zenrevik.tingshu.sv.business.commonbridge.PlayletAdApiProxyImpl
import cn.zenrevik.tingshu.sv.business.evvivo.prefetch.PrefetchApiImpl
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import webbridge.WebBridgeController

object WebBridgeSetup {
    /**
     * The list is public and mutable. Changes made after a controller was injected reach only
     * controllers injected later.
     */
    val plugins: MutableList<ActivityLifecycleListener>

    init {
        // Route the bridge library's logging through LogUtil
        BridgeLogger.setListener(object : BridgeLogger.Listener {
            override fun d(tag: String, msg: String) {
                LogUtil.debug(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                LogUtil.info(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                LogUtil.warn(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                LogUtil.error(tag, msg)
            }
        })
        WebBridgeConfig.setImpl(object : WebBridgeConfig.ConfigApi {
            override fun getPlatform(): Int {
                // The platform code is a fixed value.
                return 8
            }

            override fun report(name: String, params: Map<String, String>) {
                // Only the event name goes to StringUtil2.process, and params is ignored.
                StringUtil2.process(name)
            }
        })
        plugins = arrayListOf(
            CommonApiProxyImpl(),
            DevicePerformanceProxy(),
            DefaultProxyHolder(),
            WebContainerProxyImpl(),
            InputKeyboardPlugin(),
            WebDeviceProxy(),
            PersonInfoApiProxy2(),
            CalendarProxy(),
            LoginApiProxy2(),
            BindWechatProxy(),
            PrefetchApiImpl(),
            PlayletSettingProxy(),
            PlayletTreeholeApi(),
            PlayletAdApiProxyImpl(),
            PlayletVideoProxy(),
            CommonApiProxy()
        )
    }

    fun initWebBridge() {
        LogUtil.info("EvvivoWebUtil", "#webbridge initWebBridge")
    }

    fun injectBridge(libWebBridge: WebBridgeController) {
        // Each proxy is added in the order it appears in plugins.
        plugins.forEach { libWebBridge.addBridgeProxy(it) }
    }
}
