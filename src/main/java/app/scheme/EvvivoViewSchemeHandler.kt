/*
 * Handles the "hippyview" scheme by decoding the "url" parameter and opening it in a half-screen
 * view through the evvivo service. A missing key or a value not starting with "http" is logged and
 * gives false. The host activity is whatever the lifecycle dispatcher reports as current.
 */
package app.scheme

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object EvvivoViewSchemeHandler : SchemeHandler {
    const val TAG = "EvvivoSchemeHandler" // 调试ID

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[564].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4514)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val url = parameter["url"]
        if (!parameter.containsKey("url")) {
            LogUtil.b(TAG, "not found url")
            return false
        }
        val evvivoUrl = Uri.decode(url)
        LogUtil.g(TAG, "evvivo url = $evvivoUrl")
        if (evvivoUrl.startsWith("http")) {
            // The safe cast yields null when there is no current activity or when that activity is
            // not an AppCompatActivity. That null is passed to the service unchanged.
            val activity = LifecycleDispatcher.getInstance().getCurrentActivity() as? AppCompatActivity
            EvvivoService.getEvvivoService().openHalfEvvivo(activity, evvivoUrl)
        } else {
            LogUtil.b(TAG, "not support url = $evvivoUrl")
            return false
        }
        // True is returned as soon as the service call has been made.
        return true
    }

    override fun getScheme(): String {
        return "hippyview"
    }
}
