/*
 * Receives the web page's report of a teen-mode change and forwards it to TeenManager under the
 * web scene id. The request's teenMode value is reduced to a Boolean, with a missing value treated
 * as off, and the method returns true whether or not the request carried data.
 */
package app.bridge4

import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.sv.business.login.util.TeenManager
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.setting.PlayletSettingApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.setting.TeenModeStatusChangedReq

/**
 * 设置相关的 Web 桥接实现。
 *
 * 这里承接 Web 层反向通知到原生的设置状态变化，
 * 负责把青少年模式开关同步到统一管理器。
 */
class PlayletSettingProxy : PlayletSettingApiProxyDefault() {

    /**
     * web回调青少年模式状态变化
     */
    override fun doActionTeenModeStatusChanged(request: BridgeRequest<TeenModeStatusChangedReq, DefaultResponse>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[38].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 312)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only a teenMode equal to 1L counts as on. Zero, any other value, or a null request,
        // value or field all give false, so TeenManager is then told the mode is off.
        val openTeen = request?.value?.teenMode?.let { mode ->
            mode == TEEN_MODE
        } ?: false

        LogUtil.info("PlayletSettingProxyImpl", "doActionTeenModeStatusChanged openTeen $openTeen")

        // TeenManager is called for every request that reaches this line, even when the value is
        // unchanged or missing.
        TeenManager.onTeenModeChanged(openTeen, TeenManager.TEEN_SCENE.WEB.getSceneId())
        return true
    }

    companion object {
        private const val TEEN_MODE = 1L
    }

}
