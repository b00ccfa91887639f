/*
 * Handles the web page's request to bind WeChat in three steps. The entry method moves the work to
 * a thread pool. The worker finds the current foreground activity and starts the account service
 * login. The login callback turns the result code and the returned social user into a
 * BindWechatRsp and sends it through the request's callback target. Each step first checks one bit
 * of SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as supported,
 * the step returns without running its own body. No state is kept between calls, and the request
 * object is passed along from step to step.
 */
package app.bridge4

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.runtime.LifecycleDispatcher
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatRsp
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import user.SocialUser

/**
 * 微信绑定流程的 Web 桥接实现。
 *
 * 通过账号服务发起绑定，并把结果码以及绑定后的昵称和头像回传给 Web 层。
 */
class BindWechatProxy : BindWechatApiProxyDefault() {

    /**
     * Web 侧发起微信绑定时入口。
     *
     * @param request Web 侧传入的绑定请求。
     */
    override fun doActionBindWechat(request: BridgeRequest<DefaultRequest, BindWechatRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        // Bit 4 of switches1[40] is read by shifting and masking. For a byte value of 0x10, (16
        // shr 4) and 1 gives 1, so the proxy path is tried, and its Boolean result replaces the
        // body below when supported.
        if (switches1 != null && ((switches1[40].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 325)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The bind runs off the caller's thread and true is returned at once. The web side learns
        // the outcome only through the callback.
        ThreadPoolHelper.execute { requestBindWechat(request) }
        return true
    }

    companion object {
        /**
         * 执行微信绑定流程。
         *
         * @param request Web 侧传入的绑定回调容器。
         */
        private fun requestBindWechat(request: BridgeRequest<DefaultRequest, BindWechatRsp>?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[43].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(request, null, 348).isSupported) {
                return
            }
            // Only an AppCompatActivity supplies the lifecycleScope that the login call needs. Any
            // other current activity, or none, ends the flow with a log line and no callback to
            // the web side.
            val appCompatActivity = LifecycleDispatcher.getInstance().currentActivity as? AppCompatActivity
            if (appCompatActivity == null) {
                LogUtil.info("BindWechatApiProxyImpl", "doActionBindWechat activity is null")
                return
            }
            AccountService.instance.login(appCompatActivity.lifecycleScope, 201) { resultCode, socialUser ->
                onBindWechatResult(request, resultCode, socialUser)
            }
        }

        private fun onBindWechatResult(request: BridgeRequest<DefaultRequest, BindWechatRsp>?, resultCode: Int, socialUser: SocialUser?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[41].toInt() shr 2) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(request, resultCode, socialUser), null, 331)
                if (result.isSupported) {
                    return
                }
            }
            // A null request gives a null callbackTarget, so the result is dropped without any
            // callback.
            val callbackTarget = request?.callbackTarget
            // Result code 0 is the only case that carries nickname and avatar, and either may
            // still be null when socialUser is null. Any other code is passed through with no user
            // data, so -1 becomes code = -1L.
            if (resultCode == 0) {
                callbackTarget?.callback(BindWechatRsp().apply {
                    code = 0
                    avatarUrl = socialUser?.userHeadUrl
                    nick = socialUser?.userNickName
                })
            } else {
                callbackTarget?.callback(BindWechatRsp().apply {
                    code = resultCode.toLong()
                })
            }
        }
    }

}
