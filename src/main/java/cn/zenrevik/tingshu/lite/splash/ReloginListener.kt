/*
 * Reacts to a relogin notice by showing a toast and switching the login manager to the last
 * anonymous account. Once the auth callback reports success, it sends switch-success and
 * logout-success local broadcasts. isLogining is set when the switch starts and cleared in
 * handleAuth on either outcome, so notices that arrive in between are ignored. Each method first
 * checks a SwordSwitches bit; when that bit is set and SwordProxy reports the call as supported,
 * the method returns without running its own body.
 */
package cn.zenrevik.tingshu.lite.splash

import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.core.AppContextHolder2
import app.login.AuthCallback
import app.login2.LoginServiceProvider
import ipc.callback.BaseArgs

import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.login.LoginBroadcastReceiver

import login.ServiceFactories

class ReloginListener : LoginBroadcastReceiver.ReloginListener {
    /**
     * 重新登录进行中时，不再处理登出通知
     */
    private var isLogining = false

    /**
     * The notice's title and msg are not shown to the user; the toast text is fixed.
     */
    override fun onRelogin(z: Boolean, title: String, msg: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[12].toInt() shr 3) and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(z, title, msg),
                this,
                100
            ).isSupported
        ) {
            return
        }
        LogUtil.i("ReloginListener", "handleNotifyLogout isLogining $isLogining")
        if (!isLogining) {
            isLogining = true
            ToastUtil.show("您当前的登录已经失效，请重新登录")
            // uid is read only for the log line below.
            val uid = LoginServiceProvider.getLoginService().getUin().toString()

            LogUtil.i(
                "ReloginListener",
                "uid $uid getLastAnonymousUidString ${AccountService.instance.getLastAnonymousUidString()}"
            )

            // Switches from the current account uin to the last anonymous uid; loginCallback
            // receives the result and routes it to handleAuth through onLoginResult.
            ServiceFactories.getLoginManager().switchAccount(
                BaseArgs.LoginAuthArgs(2, AccountService.instance.getLastAnonymousUidString()),
                ServiceFactories.getLoginManager().getAccountUin(),
                loginCallback, null
            )

        }
    }

    /**
     * Initialized at construction, so it exists before any onRelogin call; this inside the lambda
     * is the enclosing listener.
     */
    private val loginCallback =
        AuthCallback { resultCode, bundle -> onLoginResult(this, resultCode, bundle) }

    /**
     * 登录结果
     */
    fun handleAuth(resultCode: Int, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[9].toInt() shr 3) and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(resultCode, bundle),
                this,
                76
            ).isSupported
        ) {
            return
        }
        // With a null bundle, every field below is null and logs as "null".
        val errorCode = bundle?.getInt("fail_code")
        val bizCode = bundle?.getInt("bizCode")
        val errorMsg = bundle?.getString("fail_msg")
        val isSubmitCancel = bundle?.getBoolean("iSubmitCancel", false)
        // Only resultCode 0 counts as success; any other value just logs the fail fields.
        if (resultCode == 0) {
            LogUtil.i("ReloginListener", "handleAuth,success,biz code:$bizCode 登出成功")
            // The broadcasts are handed to ThreadUtil.post rather than sent inline from the
            // callback.
            ThreadUtil.post {
                sendLogoutBroadcasts()
            }

        } else {
            LogUtil.e(
                "ReloginListener",
                "登出失败:errCOde:$errorCode,bizCode:$bizCode,msg:$errorMsg"
            )
        }
        // Cleared on both success and failure, so the next relogin notice can start a new switch.
        isLogining = false
    }

    companion object {
        /**
         * 发送账号切换成功的事件
         */
        private fun sendLogoutBroadcasts() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[15].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, null, 127).isSupported
            ) {
                return
            } else {
                // Switch-success is sent first, carrying force_logout_with_re_login set to true,
                // then logout-success follows; LocalBroadcastManager delivers both only to
                // receivers registered in this app process.
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(
                    Intent("action_switch_success").putExtra(
                        "force_logout_with_re_login",
                        true
                    )
                )
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
                    .sendBroadcast(Intent("action_logout_success"))
            }
        }

        /**
         * Static bridge that lets the callback lambda reach the instance's handleAuth.
         */
        private fun onLoginResult(relogin: ReloginListener, resultCode: Int, bundle: Bundle?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[14].toInt() shr 6) and 1) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf(relogin, resultCode, bundle),
                    null,
                    119
                ).isSupported
            ) {
                return
            }
            relogin.handleAuth(resultCode, bundle)
        }
    }
}
