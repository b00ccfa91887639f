/*
 * Handles the "webview" scheme by decoding the "url" parameter and sending it to one of two
 * viewers. Addresses starting with "http" that contain "evvivo" go to the routed container page as
 * "jumpUrl". Other http(s) addresses open as a web page through the scheme service. A missing key
 * or a non-http value is logged and gives false.
 */
package app.scheme

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler
import router.Router

object WebViewSchemeHandler : SchemeHandler {
    override fun getScheme(): String {
        return "webview"
    }

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[564].toInt() shr 0 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4513)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val url = parameter["url"]
        if (!parameter.containsKey("url")) {
            LogUtil.b("WebViewSchemeHandler", "not found url")
            return false
        }
        val evvivoUrl = Uri.decode(url)
        LogUtil.g("WebViewSchemeHandler", "h5 url = $evvivoUrl")
        if (evvivoUrl.startsWith("http")) {
            // This is a plain substring match over the whole decoded address, so the text can
            // appear in the host, the path or the query.
            if (evvivoUrl.contains("evvivo")) {
                Router.getInstance().build("/evvivoModule/container")
                    .withString("jumpUrl", evvivoUrl)
                    .navigation()
            } else {
                // Null is passed when no current AppCompatActivity is found.
                val activity = LifecycleDispatcher.getInstance().getCurrentActivity() as? AppCompatActivity
                SchemeService.get().startWeb(activity, evvivoUrl)
            }
        } else {
            LogUtil.b("WebViewSchemeHandler", "not support url = $evvivoUrl")
            return false
        }
        return true
    }
}
