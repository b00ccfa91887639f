/*
 * Opens an address from the "url" parameter in the container page routed at
 * "/evvivoModule/container", passing the decoded address as "jumpUrl". It logs and returns false
 * when the key is missing or the decoded value does not start with "http". Otherwise it runs the
 * navigation and returns true.
 */
package app.scheme

import android.net.Uri
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler
import router.Router

object EvvivoSchemeHandler : SchemeHandler {
    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[562].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4504)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // route: /moduleName/containerName with jumpUrl
        val moduleName = "evvivoModule"
        val containerName = "container"

        val url = parameter["url"]
        // The key check decides the failure case. When the key is present, the map's non-null
        // value type means url is a string here.
        if (!parameter.containsKey("url")) {
            LogUtil.b("EvvivoSchemeHandler", "not found url")
            return false
        }
        val evvivoUrl = Uri.decode(url)
        LogUtil.g("EvvivoSchemeHandler", "evvivo url = $evvivoUrl")
        // The prefix test runs on the decoded text, so values starting with http or https both
        // pass.
        if (evvivoUrl.startsWith("http")) {
            Router.getInstance().build("/$moduleName/$containerName")
                .withString("jumpUrl", evvivoUrl)
                .navigation()
        } else {
            LogUtil.b("EvvivoSchemeHandler", "not support url = $evvivoUrl")
            return false
        }
        return true
    }

    override fun getScheme(): String {
        return "evvivo"
    }
}
