/*
 * Answers the web page's request for a codec mask with the value from PlayFmtUtil.getCodecMask,
 * unless a set bit in SwordSwitches.switches1 lets SwordProxy handle the call first.
 */
package app.bridge4

import app.webbridge2.BridgeRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.lordaren.lib_webbridge.api.playlet.video.GetCodecMaskRsp
import com.lordaren.lib_webbridge.api.playlet.video.PlayletVideoApiProxyDefault
import player.util.PlayFmtUtil

/**
 * 视频相关 Web 桥接实现，向 Web 侧返回解码能力掩码。
 */
class PlayletVideoProxy : PlayletVideoApiProxyDefault() {

    override fun doActionGetCodecMask(request: BridgeRequest<DefaultRequest, GetCodecMaskRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[35].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 283)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The mask is read again for each request. A null request or callback target means nothing
        // is sent, but true is still returned.
        request?.callbackTarget?.callback(GetCodecMaskRsp().apply {
           codecMask = PlayFmtUtil.getCodecMask()
        })
        return true
    }

    companion object
}
