/*
 * Supplies the callbacks that the environment interface asks for, using fixed demo values: debug
 * mode on, X5 off, the default loading view, the config service's user agent and one cookie set
 * for a single domain. The remaining hooks return neutral results: null proxies, empty strings and
 * false for permission checks, and reportData drops its data.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.elbetix

import android.app.Activity

import androidx.fragment.app.Fragment

import app.config.provider.ConfigServiceProvider
import app.webbridge2.ActivityLifecycleListener
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.loading.DefaultLoadingView
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView

class DemoElbeTixEnv : LibElbeTixEnv.ElbeTixEnv {
    override fun getGlobalProxy(): List<ActivityLifecycleListener>? {
        return null
    }

    override fun getImageCutTempFilePath(): String {
        return ""
    }

    override fun getLoadingView(): ILoadingView {
        return DefaultLoadingView()
    }

    override fun getUserAgent(): String {
        // Asks the config service on every call; nothing is cached here.
        return ConfigServiceProvider.getConfigService().getUserAgent()
    }

    override fun getCookieDataList(): List<WebCookieData> {
        // All six entries, the url key included, go into one map that is bound to the single
        // domain below; every value is a fixed test string.
        val launchCookie = HashMap<String, String>()
        launchCookie["url"] = "xxxx"
        launchCookie["kguid"] = "test"
        launchCookie["kgopenid"] = "test"
        launchCookie["kgopenkey"] = "test"
        launchCookie["kgSdkLoginStatus"] = "test"
        launchCookie["midasSessionId"]="test"
        return listOf(WebCookieData("https://node.kg.qq.com", launchCookie))
    }

    override fun isUseX5(): Boolean = false

    override fun isDebug(): Boolean {
        return true
    }

    override fun checkPermission(
        fragment: Fragment,
        activity: Activity,
        permission: String?,
        action: (Boolean) -> Unit
    ): Boolean {
        // Returns false and never invokes action, so callers get no asynchronous permission
        // result.
        return false
    }

    override fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String {
        // Returns an empty string for every key and ignores defaultValue.
        return ""
    }

    override fun reportData(key: String, data: HashMap<String, String>) {
    }
}
