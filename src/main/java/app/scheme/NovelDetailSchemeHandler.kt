/*
 * Handles the "novel_detail" scheme by passing the whole parameter map to the novel service and
 * returning its answer. An active hotfix proxy can answer first.
 */
package app.scheme

import cn.zenrevik.tingshu.sv.component.service.novel.NovelService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object NovelDetailSchemeHandler : SchemeHandler {
    override fun getScheme() = "novel_detail"

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[562].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4502)
            if (proxy.isSupported) {
                return (proxy.result as Boolean)
            }
        }
        // No keys are read here, so the service alone decides success.
        return NovelService.getService().handleParams(parameter)
    }
}
