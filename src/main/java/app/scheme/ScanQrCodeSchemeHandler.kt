/*
 * Handles the "scanqrcode" scheme by navigating to the "/business_scan/scanAct" route with no
 * arguments.
 */
package app.scheme

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler
import router.Router

object ScanQrCodeSchemeHandler : SchemeHandler {
    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[562].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4503)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The parameter map is ignored, so navigation runs and true is returned whatever the map
        // holds, unless an active hotfix proxy answers first.
        Router.getInstance().build("/business_scan/scanAct").navigation()
        return true
    }

    override fun getScheme(): String {
        return "scanqrcode"
    }
}
