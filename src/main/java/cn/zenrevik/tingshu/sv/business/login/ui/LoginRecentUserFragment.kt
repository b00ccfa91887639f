/*
 * Shows the most recently used account so the user can sign back in with one tap, and otherwise
 * sends them on to the full login flow. onCreateView reads the login manager's account list, fills
 * the screen from it and wires the sign-in button to switchAccount with authCallback. Every result
 * of that call reaches handleAuthResult. On success it marks the activity result OK, closes the
 * page and broadcasts a switch-success action locally; on failure it marks the result cancelled
 * and shows the message.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.login.AuthCallback
import app.resource.IdRes2
import app.resource.LayoutRes2
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.wns.data.AccountInfo
import com.lordaren.modular.common.base.util.ThreadUtil
import kk.design.KKTextView
import login.ServiceFactories
import ipc.callback.BaseArgs
import app.netinfo.AppRuntimeUtil
import wns.client.WnsNetwork
import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_login/welcome/recent_user")
class LoginRecentUserFragment: LoginBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(LayoutRes2.fragment_auth_recent_user, null)
        rootView.findViewById<View>(IdRes2.back_view).setOnClickListener {
            finish()
        }
        rootView.findViewById<View>(IdRes2.btn_close).setOnClickListener {
            finish()
        }
        rootView.findViewById<View>(IdRes2.btn_login_other_way).setOnClickListener {
            AccountService.instance.gotoLogin(null)
        }
        // Network state is read before the wns service is started. Without a network the account
        // list is never read and no redirect happens, so the layout is returned with its default
        // contents.
        val hasNetwork = AppRuntimeUtil.isNetworkAvailable()
        WnsNetwork.wnsClient.startService2(null)
        if (hasNetwork) {
            // A null or empty list falls through to the else branch below.
            val recentLoginUserList = ServiceFactories.getLoginManager().getAccountList() as MutableList<AccountInfo>?
            if (recentLoginUserList != null && recentLoginUserList.size > 0) {
                // 展示首个 loginType != 2 的账号
                for (accountInfo in recentLoginUserList) {
                    // Only the first account whose loginType is not 2 is shown; returning here ignores
                    // the rest. If every account has loginType 2, the layout comes back unfilled with
                    // no redirect.
                    if (accountInfo.loginType != 2) {
                        val userIconImage = accountInfo.userId.uid
                        val userName = accountInfo.nickName
                        // The label joins the uid and the nickname with one space, so uid 123 and
                        // name Ann give "123 Ann".
                        rootView.findViewById<KKTextView>(IdRes2.tv_recent_user).text = "$userIconImage $userName"
                        rootView.findViewById<View>(IdRes2.btn_login_this_account).setOnClickListener {
                            // Login uses the same loginType and uid as the displayed account, so the
                            // button signs in the account named on screen.
                            ServiceFactories.getLoginManager().switchAccount(BaseArgs.LoginAuthArgs(accountInfo.loginType, accountInfo.userId.uid), ServiceFactories.getLoginManager().getAccountUin(), authCallback, null)
                        }
                        return rootView
                    }
                }
            } else { //没有可用账号
                // With no stored accounts the page routed at /business_login/fragment/welcome is
                // pushed, and this fragment's arguments are passed along to it.
                pushFragment("/business_login/fragment/welcome", arguments)
            }
        }
        return rootView
    }

    /**
     * A plain field holding one callback instance, so the same object can be handed to
     * switchAccount; each result it receives goes straight to handleAuthResult.
     */
    @JvmField
    val authCallback: AuthCallback = AuthCallback { resultCode, resultData ->
        handleAuthResult(resultCode, resultData)
    }

    /**
     * A resultCode of 0 means success and any other value means failure. With a null resultData
     * the codes and the message are null and are logged as such, while a key missing from a
     * present bundle yields 0 from getInt.
     */
    fun handleAuthResult(resultCode: Int, resultData: Bundle?) {
        LogUtil.g(TAG, "handleAuth,result:$resultCode")
        val errCode = resultData?.getInt("fail_code")
        val bizCode = resultData?.getInt("bizCode")
        val errMsg = resultData?.getString("fail_msg")
        val isSubmitCancel = resultData?.getBoolean("iSubmitCancel", false)
        if (resultCode == 0) { //登录成功
            LogUtil.g(TAG, "handleAuth,success,biz code:$bizCode")
            // The success steps run on the UI thread in this order. The result is set before
            // closeSelf so that it is in place when the page closes, and the broadcast goes out
            // afterwards.
            ThreadUtil.runOnUiThread {
                activity?.setResult(Activity.RESULT_OK)
                ToastUtil.show("登录成功")
                closeSelf()
                val successIntent = Intent(ACTION_SWITCH_SUCCESS)
                // The extra is added only when the arguments carry a nested bundle under
                // KEY_ARG_BUNDLE, and it is re-sent under the same key so receivers read it back
                // the same way.
                arguments?.getBundle(KEY_ARG_BUNDLE)?.let { successIntent.putExtra(KEY_ARG_BUNDLE, it) }
                // LocalBroadcastManager delivers only to receivers registered with it inside this
                // process.
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(successIntent)
            }
        } else { //登录失败
            activity?.setResult(Activity.RESULT_CANCELED)
            LogUtil.b(TAG,"登录失败:errCOde:$errCode,bizCode:$bizCode,msg:$errMsg")
            ToastUtil.show("登录失败:$errMsg")
        }
    }

    override fun getPageName(): String {
        return "LoginRecentUserFragment"
    }

    companion object {
        private const val TAG = "LoginRecentUserFragment"
        private const val ACTION_SWITCH_SUCCESS = "action_switch_success"
        private const val KEY_ARG_BUNDLE = "intent_key_arg_bundle"
    }
}
