/*
 * Sets up the H5 web container on the main thread after the common-wns task. setupWebContainer
 * first fills the shared webHostList from the SwitchConfig webHostList value. It then builds an
 * ElbeTixEnv that takes cookies, user agent and debug state from login and config services and
 * handles camera permission. Finally it installs WebViewEnv and, when the context is an
 * Application, passes env to ElbeTixInitializer and registers the WebBridgeDispatcher class.
 * Cookies are built per host from webHostList, and camera results travel through the
 * permissionAction field.
 */
package app.init

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.AppContextHolder2
import app.config.provider.ConfigServiceProvider
import app.dispatch.Task2
import app.login2.LoginServiceProvider
import app.popup.PermissionHelper
import app.startup2.AppConfig
import app.webbridge.UniversalWebViewPlugin
import app.webbridge.WebBridgeSetup
import app.webbridge2.ActivityLifecycleListener
import app.webbridge3.WebBridgeDispatcher
import permissioncallbacks.PermissionCallback
import cn.zenrevik.tingshu.lite.R
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService
import com.tencent.base.Global
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene
import com.lordaren.lib_elbetix_webview.bridge.webview.OldWebViewOuterDispatcherManager
import com.lordaren.lib_elbetix_webview.engine.webview.env.DefaultWebViewEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.IWebViewEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi
import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData
import config.wns.WnsConfigService
import webplugin.WebViewPlugin
import wns.client.WnsNetwork
import elbetix.ElbeTixInitializer
import java.util.ArrayList
import java.util.HashMap

/**
 * WebView 容器模块 Initializer
 *
 * 线程模式: RunOnMainThread
 * 依赖: common-wns
 *
 * 初始化 WebContainer 框架（H5 页面容器）。
 */
@Init(id = "common-webview")
class WebViewInitializer : Task2<Any?>() {

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnMainThread
    }

    override fun execute(processData: AppConfig, extra: Any?) {
        setupWebContainer()
    }

    override fun getDeclaredParents(): MutableList<String> {
        return mutableListOf("common-wns")
    }

    /**
     * 初始化 WebContainer
     */
    fun setupWebContainer() {
        val context = AppContextHolder2.getContext()
        val webHostListStr = WnsConfigService.getString(
            "SwitchConfig",
            "webHostList",
            "https://web.example"
        )
        if (webHostListStr != null) {
            webHostListStr.split(",").forEach {
                if (it.startsWith("http://") || it.startsWith("https://")) {
                    // The list lives in the companion and is not cleared here, so a later call
                    // adds to what earlier calls added.
                    webHostList.add(it)
                }
            }
            // If no entry passed, the single default host is used so cookies still have a target.
            // When webHostListStr is null, this block is skipped and the list keeps what it had.
            if (webHostList.isEmpty()) {
                webHostList.add("https://web.example")
            }
        }

        val env: LibElbeTixEnv.ElbeTixEnv = object : LibElbeTixEnv.ElbeTixEnv {

            override fun checkPermission(
                fragment: Fragment,
                activity: Activity,
                permission: String?,
                action: (Boolean) -> Unit
            ): Boolean {
                // Only the camera is handled. A rationale and request code are set, the action is
                // stored and the request runs async, and true tells the caller the result will
                // come through action. Any other permission returns false and action is never
                // called.
                if (permission == Manifest.permission.CAMERA) {
                    val ph = PermissionHelper.create(permission)
                        .setRationale(
                            Global.n().getString(R.string.permission_camera_notice)
                        )
                        .setRequestCode(R.string.permission_camear_setting_desciption)
                    ph.setCallback(permissionCallback)
                    // This is one shared field, so a second camera request before the first result
                    // replaces the earlier action.
                    permissionAction = action
                    ph.requestPermissionsAsync()
                    return true
                }
                return false
            }

            // Each host in webHostList gets one WebCookieData carrying this uid, openid, openkey
            // and opentype map; with an empty host list the result is empty.
            override fun getCookieDataList(): MutableList<WebCookieData> {
                val extra = HashMap<String, String>()
                extra["uid"] = LoginServiceProvider.getLoginService().getUin().toString()
                extra["openid"] = LoginServiceProvider.getLoginService().getOpenId()
                extra["openkey"] = LoginServiceProvider.getLoginService().getOpenKey()
                extra["opentype"] = LoginServiceProvider.getLoginService().getOpenType()
                return buildCookies(extra)
            }

            override fun getGlobalProxy(): MutableList<ActivityLifecycleListener>? {
                return WebBridgeSetup.plugins
            }

            override fun getImageCutTempFilePath(): String {
                return ""
            }

            override fun getLoadingView(): ILoadingView {
                return WebLoadingView()
            }

            override fun getUserAgent(): String {
                return ConfigServiceProvider.getConfigService().getUserAgent()
            }

            override fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String {
                return ""
            }

            override fun isDebug(): Boolean {
                // Any non-release WNS environment reports debug as true.
                return !WnsNetwork.environmentAgent.isRelease()
            }

            override fun isUseX5(): Boolean {
                return false
            }

            override fun reportData(key: String, data: HashMap<String, String>) {
            }
        }

        // Installed even when the context is not an Application, unlike the setup below.
        WebViewApi.setWebViewEnv(WebViewEnv())

        (context as? Application)?.let { app ->
            val webClassProvider = AdBusinessService.adBusinessService?.getWebClassProvider()
            ElbeTixInitializer.init(
                app,
                env,
                webClassProvider
            )

            val webViewDispatch = WebBridgeDispatcher()
            // An instance is made only to get its runtime class; the manager receives the class,
            // not this object.
            OldWebViewOuterDispatcherManager.setDispatcherClass(webViewDispatch::class.java)
        }
    }

    // 权限回调
    private var permissionAction: (Boolean) -> Unit = {}
    /**
     * Both outcomes go to whatever action checkPermission stored last. Before any request, the
     * empty default makes them no-ops.
     */
    private val permissionCallback = object : PermissionCallback() {
        override fun onGranted() {
            permissionAction.invoke(true)
        }

        override fun onDenied() {
            permissionAction.invoke(false)
        }
    }

    // ================ 内部类 ================

    class WebViewEnv : IWebViewEnv {

        /**
         * Each call builds a new list holding only the universal plugin.
         */
        override fun getWebViewPluginList(): MutableList<WebViewPlugin> {
            val pluginList = arrayListOf<WebViewPlugin>()
            pluginList.add(UniversalWebViewPlugin.getPluginInfo())
            return pluginList
        }

        override fun getWebViewPoolInitData(): WebViewPoolInitData {
            return DefaultWebViewEnv().getWebViewPoolInitData()
        }
    }

    /**
     * All three callbacks do nothing, so no loading UI appears for any scene.
     */
    class WebLoadingView : ILoadingView {
        override fun initView(parentView: ViewGroup, sceneType: LoadingScene) {}
        override fun startLoading(parentView: ViewGroup, sceneType: LoadingScene) {}
        override fun stopLoading(parentView: ViewGroup, sceneType: LoadingScene) {}
    }

    companion object {
        private var webHostList: ArrayList<String> = ArrayList()

        fun buildCookies(map: HashMap<String, String>): ArrayList<WebCookieData> {
            val list = ArrayList<WebCookieData>()
            for (url in getHostList()) {
                list.add(WebCookieData(url, map))
            }
            return list
        }

        /**
         * Returns the live list itself, so callers see later additions and can change it.
         */
        fun getHostList(): ArrayList<String> {
            return webHostList
        }
    }
}
