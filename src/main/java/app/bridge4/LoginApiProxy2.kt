/*
 * Handles login web-bridge actions: opening the login dialog, logging out, and showing a
 * third-party login delay dialog. doActionLogout stores its request in logoutCallback and asks the
 * login manager to switch account with loginListener. The result reaches handleAuth, which answers
 * the stored request with status 0 or 1 and, on success, sends ACTION_SWITCH_SUCCESS as a local
 * broadcast. Because only one request is kept, a second logout before the first result arrives
 * means that result is delivered to the newer request. Every handler, the listener and
 * buildHomeRedirectUrl begin with the same switch and proxy check, which can return early without
 * running the body.
 */
package app.bridge4

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.login.AuthCallback
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.login.LoginApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.login.LoginPopReq
import com.lordaren.lib_webbridge.api.playlet.login.LoginPopRsp
import com.lordaren.lib_webbridge.api.playlet.login.LogoutReq
import com.lordaren.lib_webbridge.api.playlet.login.LogoutRsp
import com.lordaren.modular.common.base.util.ThreadUtil
import ipc.callback.BaseArgs
import login.ServiceFactories
import com.lordaren.modular.common.base.util.ToastUtil
import java.net.URLEncoder

/**
 * 登录相关桥
 */
class LoginApiProxy2 : LoginApiProxyDefault() {

    /**
     * Only doActionLogout writes this field, and handleAuth reads it without resetting it.
     */
    private var logoutCallback: BridgeRequest<LogoutReq, LogoutRsp>? = null
    /**
     * Passed to switchAccount in doActionLogout; it forwards errCode and the result bundle to
     * handleAuth unless the proxy check claims the call.
     */
    private val loginListener = AuthCallback { errCode, bundle ->
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[47].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(this, errCode, bundle), null, 384).isSupported) return@AuthCallback
        handleAuth(errCode, bundle)
    }

    /**
     * 拉起登录
     */
    override fun doActionLoginPop(action: BridgeRequest<LoginPopReq, LoginPopRsp>): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[44].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 357)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        LogUtil.g("LoginApiProxyImpl", "doActionLoginPop ")
        val value = action.value
        // Any redirect starting with "http", which includes "https", is wrapped to open in a
        // webview inside the home tab. Anything else, including the empty string from a null
        // value, is passed unchanged.
        val originalUrl = value?.redirecturl ?: ""
        val url = if (originalUrl.startsWith("http")) {
            buildHomeRedirectUrl(originalUrl)
        } else {
            originalUrl
        }
        // No callback is sent here, so the page receives no response from this action.
        AccountService.instance.showLoginDialog(value?.fromPage, value?.desc, url, fromWeb = true)
        return true
    }

    /**
     * 执行登出
     */
    override fun doActionLogout(action: BridgeRequest<LogoutReq, LogoutRsp>): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[46].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 370)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        logoutCallback = action
        // The login arguments carry the constant 2 and the current uid. The outcome reaches
        // handleAuth through loginListener, not through this return value.
        ServiceFactories.getLoginManager().switchAccount(BaseArgs.LoginAuthArgs(2, AccountService.instance.uid), ServiceFactories.getLoginManager().getAccountUin(), loginListener, null)
        return true
    }

    /**
     * 就是登出结果返回
     */
    fun handleAuth(errCode: Int, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[40].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(errCode, bundle), this, 328).isSupported) return
        // 失败原因
        val reason: Int? = bundle?.getInt("fail_code")

        // 错误码
        val bizCode: Int? = bundle?.getInt("bizCode")

        val failmsg: String? = bundle?.getString("fail_msg")

        // 用户主动关闭
        val submitCancel: Boolean? = bundle?.getBoolean("iSubmitCancel", false)

        // always notify
        if (errCode == 0) {
            // 登出成功
            LogUtil.g("UserMineFragment", "handleAuth,success,biz code:$bizCode")
            // The success branch is handed to ThreadUtil.post, while the failure branch shows its
            // toast and calls back directly on the current thread.
            ThreadUtil.post {
                val flags = SwordSwitches.switches1
                if (flags != null && ((flags[48].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(this@LoginApiProxy2, null, 392)
                    if (result.isSupported) {
                        return@post
                    }
                }
                ToastUtil.show("登出成功")
                logoutCallback?.let {
                    it.callbackTarget?.callback(LogoutRsp().apply {
                        this.status = 0
                    })
                }
                // Receivers registered with LocalBroadcastManager for ACTION_SWITCH_SUCCESS learn
                // of the logout; the failure branch sends no broadcast.
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(Intent(ACTION_SWITCH_SUCCESS))
            }

        }
        else {
            // 登出失败
            LogUtil.g("UserMineFragment", "handleAuth,biz code:$bizCode")
            LogUtil.b("UserMineFragment", "登出失败:errCOde:" + reason + ",bizCode:" + bizCode
                    + ",msg:" + failmsg)
            // With a null bundle or no fail_msg key, the message is interpolated as the text null.
            ToastUtil.show("登出失败:$failmsg")
            logoutCallback?.let {
                it.callbackTarget?.callback(LogoutRsp().apply {
                    this.status = 1
                })
            }
        }
    }

    override fun doActionShowThirdPartyLoginDelayDialog(action: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[47].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 379)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Shows the delay dialog and returns true without answering the page; the request value is
        // never read.
        AccountService.instance.showLoginDelayDialog()
        return true
    }

    companion object {

        private const val ACTION_SWITCH_SUCCESS = "action_switch_success"

        /**
         * 把网页地址包装成在首页 Tab 内用 webview 打开的 scheme
         */
        fun buildHomeRedirectUrl(originalUrl: String): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[35].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(originalUrl, this, 288)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "qmdj://link.example?action=rootTab&tab=home&innerScheme=" + URLEncoder.encode("qmdj://link.example?action=webview&url=" + URLEncoder.encode(originalUrl));
        }
    }
}
