/*
 * Handles the "certificate" scheme without doing any work of its own. It returns true unless an
 * active hotfix proxy supplies the result.
 */
package app.scheme

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object CertificateSchemeHandler : SchemeHandler {
    override fun getScheme() = "certificate"

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[563].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4508)
            if (proxy.isSupported) {
                return (proxy.result as Boolean)
            }
        }

        // Success is reported for any parameter map, including an empty one.
        return true
    }
}
