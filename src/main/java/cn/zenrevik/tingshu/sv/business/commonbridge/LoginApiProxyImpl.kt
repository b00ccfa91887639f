/*
 * Serves the web bridge's login actions: the login dialog, logout and the third-party login delay
 * dialog, through AccountService or the login manager. Logout is asynchronous. doActionLogout
 * stores the request in pendingLogoutAction, then asks the login manager to switch account. The
 * result returns through authCallback into handleAuth, which answers the stored request. A second
 * logout before the first completes replaces the stored one, so only the latest gets a response.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge

import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.login.LoginApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.login.LoginPopReq
import com.lordaren.lib_webbridge.api.playlet.login.LoginPopRsp
import com.lordaren.lib_webbridge.api.playlet.login.LogoutReq
import com.lordaren.lib_webbridge.api.playlet.login.LogoutRsp
import com.lordaren.modular.common.base.util.ThreadUtil

import app.core.AppContextHolder2 as AppContextHolder

import com.lordaren.modular.common.base.util.ToastUtil

import java.net.URLEncoder

import app.webbridge2.BridgeRequest

import ipc.callback.BaseArgs

import app.login.AuthCallback

import login.ServiceFactories

class LoginApiProxyImpl : LoginApiProxyDefault() {
    /**
     * Holds the logout request that the next handleAuth result answers.
     */
    private var pendingLogoutAction: BridgeRequest<LogoutReq, LogoutRsp>? = null
    val authCallback: AuthCallback = AuthCallback { i, bundle ->
        this.handleAuth(
            i, bundle
        )
    }

    override fun doActionLoginPop(actionData: BridgeRequest<LoginPopReq, LoginPopRsp>): Boolean {
        LogUtil.i("LoginApiProxyImpl", "doActionLoginPop ")
        val request: LoginPopReq? = actionData.value
        var url: String? = request?.redirecturl
        if (url == null) url = ""
            // A missing request or url becomes an empty string. Only a case-sensitive "http"
            // prefix is wrapped into a deep link; other values pass unchanged.
            if (url.startsWith(
                    "http",
                    false
                )
        ) {
            url = toDeepLink(url)
        }
        val accountService: AccountService = AccountService.instance
        accountService.showLoginDialog(
            request?.fromPage,
            request?.desc,
            url,
            fromWeb = true
        )
        return true
    }

    override fun doActionLogout(actionData: BridgeRequest<LogoutReq, LogoutRsp>): Boolean {
        pendingLogoutAction = actionData

        // The result of this switch arrives later through authCallback, not as a return value.
        val event = BaseArgs.LoginAuthArgs(
            2,
            AccountService.instance.uid
        )

        ServiceFactories.getLoginManager().switchAccount(event, ServiceFactories.getLoginManager().getAccountUin(), authCallback, null)
        return true
    }

    fun handleAuth(i: Int, bundle: Bundle?) {
        // These values serve only logging and the failure toast; with a null bundle they are all
        // null.
        val failCode = bundle?.getInt("fail_code")
        val i2 = bundle?.getInt("bizCode")
        val string: String? = bundle?.getString("fail_msg")
        bundle?.getBoolean("iSubmitCancel", false)
        // On success, the toast, the status 0 response and the action_switch_success local
        // broadcast run on the main thread, in that order.
        if (i == 0) {
            LogUtil.i("UserMineFragment", "handleAuth,success,biz code:$i2")
            ThreadUtil.runOnMainThread {
                ToastUtil.show("登出成功")

                val action = pendingLogoutAction
                if (action != null) {
                    val callback = action.callbackTarget
                    if (callback != null) {
                        val logoutRsp = LogoutRsp()
                        logoutRsp.status = 0L
                        callback.callback(logoutRsp)
                    }
                }

                LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                    .sendBroadcast(Intent("action_switch_success"))
            }
            return
        }
        // Any nonzero code is failure: the page gets status 1, on the thread that delivered the
        // callback.
        LogUtil.i("UserMineFragment", "handleAuth,biz code:$i2")
        LogUtil.e(
            "UserMineFragment",
            "登出失败:errCOde:" + failCode + ",bizCode:" + i2 + ",msg:" + string
        )
        ToastUtil.show("登出失败:$string")

        val action = pendingLogoutAction
        if (action != null) {
            val callback = action.callbackTarget
            if (callback != null) {
                val logoutRsp = LogoutRsp()
                logoutRsp.status = 1L
                callback.callback(logoutRsp)
            }
        }
    }

    override fun doActionShowThirdPartyLoginDelayDialog(actionData: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        AccountService.instance.showLoginDelayDialog()
        return true
    }

    companion object {
        // Wraps a web url into an app link that opens it in a webview from the home tab
        fun toDeepLink(str: String): String {
            return "qmdj://link.example?action=rootTab&tab=home&innerScheme=" + URLEncoder.encode(
                "qmdj://link.example?action=webview&url=" + URLEncoder.encode(
                    str
                )
            )
        }
    }
}
