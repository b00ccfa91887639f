/*
 * Handles the "rootTab" scheme. It picks a root tab, records the fromPage value as a pending
 * value, stores the chosen tab as root entry parameters, and then jumps to the main page. Both
 * stores are written before the jump. The normal path always returns true.
 */
package app.scheme

import app.roottab.RootEnteredParams
import app.roottab.RootEnteredParamsHolder
import app.roottab.RootTabIndex2
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object RootTabSchemeHandler : SchemeHandler {
    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[563].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4509)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Only "home", "mine" and "money" map to tabs; any other or missing value gives HOME.
        val tab = when(parameter["tab"]) {
            "home" -> RootTab.HOME
            "mine" -> RootTab.MINE
            "money" -> RootTab.MONEY
            else -> RootTab.HOME
        }
        val from = parameter["fromPage"]
        // A missing fromPage is stored as null.
        RootTabIndex2.setPendingValue(from)
        RootEnteredParamsHolder.setParams(RootEnteredParams(tab))
        AppService.get().jumpToMainPage()
        return true
    }

    override fun getScheme(): String {
        return "rootTab"
    }
}
