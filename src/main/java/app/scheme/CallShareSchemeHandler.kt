/*
 * Handles the "callshare" scheme by logging the decoded tab parameter and returning true, with no
 * navigation. An active hotfix proxy can supply the result instead.
 */
package app.scheme

import android.net.Uri
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object CallShareSchemeHandler : SchemeHandler {
    const val TAG = "MainTabSchemeHandler" // 调试ID

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        // Both a non-null switch array and the tested bit are needed; if either is missing, the
        // proxy is never consulted.
        if (switches1 != null && (switches1[562].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(
                parameter,
                this,
                4500
            )
            // The proxy's result is used only when it reports support; otherwise handling
            // continues below.
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val tab = parameter["tab"]

        LogUtil.g(
            TAG,
            "tab = ${Uri.decode(tab)}"
        )
        // True is returned whether or not a tab value was present.
        return true
    }

    override fun getScheme(): String {
        return "callshare"
    }
}
