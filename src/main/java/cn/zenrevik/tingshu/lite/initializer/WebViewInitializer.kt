/*
 * Initializes the web container at startup. execute runs initWebView, which fills the shared host
 * list from config and registers WebViewEnvImpl. If the app context is an Application, it also
 * hands an anonymous environment to ElbeTixInitializer. That environment builds one set of login
 * cookies per host. It sends camera permission requests through permissionListener, which passes
 * the result to the action last stored in permissionAction.
 */
package cn.zenrevik.tingshu.lite.initializer

import android.Manifest
import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment

import cn.zenrevik.tingshu.lite.R
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService

import com.tencent.base.Global
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView
import com.lordaren.lib_elbetix_webview.bridge.webview.OldWebViewOuterDispatcherManager
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi

import elbetix.ElbeTixInitializer

import app.webbridge.WebBridgeSetup

import permissioncallbacks.PermissionCallback

import app.core.AppContextHolder2 as AppContextHolder

import config.wns.WnsConfigService

import app.config.provider.ConfigServiceProvider

import app.webbridge2.ActivityLifecycleListener

import app.login2.LoginServiceProvider

import app.startup2.AppConfig

import app.dispatch.Task2

import app.popup.PermissionHelper

import wns.client.WnsNetwork

import app.webbridge3.WebBridgeDispatcher

@Init(id = "common-webview")
class WebViewInitializer : Task2<Any?>() {

    companion object {
        /**
         * Shared by all instances through the companion object; filled by initWebView and read by
         * buildCookieList, so cookies exist only for hosts added here.
         */
        private var hostList: ArrayList<String> = ArrayList()

        // One cookie entry per allowed host, all sharing the same values
        fun buildCookieList(requiredCookies: HashMap<String, String>): ArrayList<WebCookieData> {
            val cookies = ArrayList<WebCookieData>()
            // If the host list is still empty, for example because the config value was null, the
            // result is an empty list.
            getHostUrls().forEach { url ->
                val cookieData = WebCookieData(url, requiredCookies)
                cookies.add(cookieData)
            }
            return cookies
        }

        fun getHostUrls(): ArrayList<String> {
            // Returns the list itself, not a copy, so callers see later additions.
            return hostList
        }
    }


    /**
     * Holds the action of the most recent camera request; it starts as a no-op, and each new
     * request replaces it, so only the latest action receives the result.
     */
    private var permissionAction: (Boolean) -> Unit = {}
    /**
     * One listener serves every request, mapping a grant to true and a denial to false.
     */
    private val permissionListener = object : PermissionCallback() {
        override fun onGranted() {

            permissionAction(true)
        }

        override fun onDenied()  {

            permissionAction(false)
        }
    }
    private fun initWebView() {
        val ctx = AppContextHolder.getAppContext()
        // Comma-separated host list read under SwitchConfig/webHostList, with the default host as
        // the fallback value.
        val ctx2 = WnsConfigService.getString("SwitchConfig", "webHostList", "https://playlet.qq.com")
        // When the lookup yields null, the list keeps whatever it already held and no default is
        // added.
        if (ctx2 != null) {
            // Only http(s) hosts are accepted; fall back to the default host when none is valid
            ctx2.split(",").forEach { website ->
                if (website.startsWith("http://") || website.startsWith(
                        "https://"
                    )
                ) {
                    hostList.add(website)
                }
            }
            if (hostList.isEmpty()) {
                hostList.add("https://playlet.qq.com")
            }
        }
        // Its methods are callbacks, so cookies and the user agent are read each time they are
        // requested, not when initWebView runs.
        val webContainerEnv = object : LibElbeTixEnv.ElbeTixEnv {

            override fun getGlobalProxy(): List<ActivityLifecycleListener>? {
                return WebBridgeSetup.plugins
            }

            override fun getCookieDataList(): List<WebCookieData> {
                // Login values are read from the login service on each call, not cached.
                val requiredCookies = HashMap<String, String>()
                requiredCookies["uid"] = LoginServiceProvider.getLoginService().getUin().toString()
                requiredCookies["openid"] = LoginServiceProvider.getLoginService().getOpenId()
                requiredCookies["openkey"] = LoginServiceProvider.getLoginService().getOpenKey()
                requiredCookies["opentype"] = LoginServiceProvider.getLoginService().getOpenType()
                return buildCookieList(requiredCookies)
            }

            override fun getWnsConfig(
                mainKey: String,
                key: String,
                defaultValue: String
            ): String {

                return ""
            }

            // Handles only the camera permission: it returns true once the async request has
            // started, and false for any other or a null permission.
            override
            fun checkPermission(
                fragment: Fragment,
                activity: Activity,
                permission: String?,
                action: (Boolean) -> Unit
            ): Boolean {

                if (permission == Manifest.permission.CAMERA ) {
                    val builder = PermissionHelper.create(permission)
                        .setRationale(Global.n().getString(R.string.permission_camera_notice))
                        .setRequestCode(R.string.permission_camear_setting_desciption)

                    builder.setCallback(permissionListener)
                    // The listener forwards the user's choice to the pending action
                    permissionAction = action
                    // The action is stored before the request starts, so the listener already has
                    // it when the result arrives.
                    builder.requestPermissionsAsync()
                    return true
                }
                return false
            }

            override fun getUserAgent(): String {

                return ConfigServiceProvider.getConfigService().getUserAgent()
            }

            override fun getLoadingView(): ILoadingView = LoadingViewImpl()

            override fun getImageCutTempFilePath(): String {

                return ""
            }

            override fun isUseX5(): Boolean {

                return false
            }

            override fun reportData(
                key: String,
                data: HashMap<String, String>
            ) {

            }

            override fun isDebug(): Boolean {

                // Debug whenever the network environment is not a release one.
                return !WnsNetwork.environmentAgent.isRelease()
            }

        }

        // This is called before the Application check, so the web view environment is registered
        // even when the context is not an Application.
        WebViewApi.setWebViewEnv(WebViewEnvImpl())
        (ctx as? Application)?.let { app ->
            ElbeTixInitializer.init(app, webContainerEnv,
                 AdBusinessService.adBusinessService?.getWebClassProvider())

            val dispatcher = WebBridgeDispatcher()
            OldWebViewOuterDispatcherManager.setDispatcherClass(WebBridgeDispatcher::class.java)


        }
    }

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnMainThread
    }

    /**
     * Both arguments are ignored.
     */
    override fun execute(processData: AppConfig, task: Any?) {
        initWebView()
    }

    /**
     * Declares the common-wns task as a dependency; initWebView reads its host list through
     * WnsConfigService.
     */
    override fun getDependencies(): MutableList<String> {
        return arrayListOf("common-wns")
    }
}
