/*
 * Implements the account service registered on the router under /account/service, mostly by
 * delegating session state to the login manager, login service provider and user info manager. The
 * login entry points (navigateToAccount, showLoginBlock and the dialog's button listener) all go
 * to gotoLogin through AccountService.instance. gotoLogin opens the login route only from a live
 * AppCompatActivity that is not already the login page. login runs a social SDK login and, for one
 * login type, turns the authorization into a bind request sent on a background coroutine,
 * reporting a code and user through the caller's listener. Login-delay dialogs are gated by shared
 * state on LoginDelayInterruptDialog, so none is posted while one is showing or within five
 * seconds of its last recorded action.
 */
package cn.zenrevik.tingshu.sv.business.login.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.auth.LoginDelayHelper
import app.auth.LoginSingleton
import cn.zenrevik.tingshu.sv.business.login.ui.LoginActivity
import cn.zenrevik.tingshu.sv.business.login.widget.LoginDelayInterruptDialog
import cn.zenrevik.tingshu.sv.business.login.util.TeenManager
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.wns.data.AccountInfo
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.socialsdkcore.manager.LoginManager
import com.lordaren.modular.component.socialsdkcore.manager.WxInstallChecker
import config.wns.newCachedValue
import delay.LoginDelayInfo
import dialog.BridgeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.runtime.LifecycleDispatcher
import evletor.WebAppBindReq
import evletor.WebAppBindRsp
import res.DrawableRes
import router.Router
import login.ServiceFactories
import login.UserInfoManager
import app.login2.LoginServiceProvider
import social.LoginResult
import user.SocialUser

@Route(path = "/account/service")
class AccountServiceImpl : AccountService {
    /**
     * When the check fails, the user gets a toast and the caller gets false, so callers need not
     * show their own prompt.
     */
    override fun checkWxInstalled(): Boolean {
        if (WxInstallChecker.isInstalled(Global.c(), 101)) {
            return true
        }
        LogUtil.g("AccountService", "未安装微信")
        ToastUtil.show("请先安装微信")
        return false
    }

    override fun gotoLogin(from: String?, desc: String?, jumpUrl:String?, args: Bundle?, forceEnterLogin: Boolean?) {
        LogUtil.g("AccountServiceImpl","fromPage $from loginContent $desc  jumpUrl $jumpUrl forceEnterLogin $forceEnterLogin")
        // Only an explicit false keeps a logged-in user out; a null forceEnterLogin goes on to open
        // the login page.
        if (isLoggedIn && forceEnterLogin == false) {
            return
        }
        // A null, non-AppCompat, destroyed or finishing current activity only logs here, and the
        // login request is dropped.
        val currentActivity = LifecycleDispatcher.getInstance().currentActivity
        if (currentActivity is AppCompatActivity && !currentActivity.isDestroyed && !currentActivity.isFinishing) {
            // 防止重复打开登录页面
            if (currentActivity is LoginActivity) {
                LogUtil.g("AccountServiceImpl","已经在登录页了，无需重复打开登录页")
                return
            }
            // Every argument, null ones included, is forwarded under fixed extra keys, and args
            // travels as a nested bundle.
            Router.getInstance().build("/business_login/login")
                .withString("from_page", from)
                .withString("login_content", desc)
                .withBundle("intent_key_arg_bundle", args)
                .withString("login_directurl", jumpUrl)
                .navigation()
        } else {
            LogUtil.g("AccountServiceImpl","gotoLogin currentActivity 状态异常")
        }
    }

    override fun navigateToAccount(fromTag: String, args: Bundle?): Boolean {
        // Returns true without navigating when logged in; false means the login page was
        // requested.
        if (isLoggedIn) {
            return true
        }
        AccountService.instance.gotoLogin(fromTag, args = args)
        return false
    }

    override fun showLoginBlock(
        blockMode: AccountService.BlockMode,
        fromTag: String,
        args: Bundle?,
        options: BridgeCallback.Options?
    ): Boolean {
        // Only a logged-in user gets true; every other path returns false, including a shown
        // dialog or opened page, so false means the action is blocked for now.
        if (isLoggedIn) return true
        when (blockMode) {
            AccountService.BlockMode.DIALOG -> {
                // Title and subtitle are delegated config values in the SwitchConfig group, each
                // given its key and a literal string.
                val wnsTitle by
                newCachedValue("SwitchConfig", "kLogin_GuidePopViewTitle", "登录，为你推荐更多精彩短剧")
                val wnsSubTitle by
                newCachedValue("SwitchConfig", "kLogin_GuidePopViewSubTitle", "热门内容别错过！更有海量金币任领！")
                // Without a current activity the dialog cannot be built, so the method returns
                // false without prompting.
                val activity = LifecycleDispatcher.getInstance().currentActivity ?: return false
                val dialog = BridgeCallback(activity, 2)
                // The listener holds the dialog so that a click can dismiss it after asking for
                // login.
                dialog.setTitle(wnsTitle)
                    .setSubTitle(wnsSubTitle)
                    .setButtonText("登录领取")
                    .setBackground(DrawableRes.half_login_bg)
                    .setOptions(options)
                    .setListener(
                        LoginButtonClickListener(fromTag, args, dialog)
                    )
                dialog.show()
            }

            AccountService.BlockMode.PAGE -> {
                AccountService.instance.gotoLogin(fromTag, args = args)
            }

            else -> {
            }
        }
        return false
    }

    /**
     * The button requests login with the stored tag and args, then dismisses the dialog;
     * cancelling does nothing.
     */
    public class LoginButtonClickListener(val from: String, val args: Bundle?, val dialog: BridgeCallback):BridgeCallback.Listener{
        override fun onClick(v: View?) {
            AccountService.instance.gotoLogin(from, args = args)
            dialog.dismiss()
        }

        override fun onCancel(v: View?) {
        }
    }

    /**
     * This member and the overrides of lastLoginTime and isLoginBlocked keep the interface's
     * default behavior unchanged.
     */
    override fun checkPermission(from: String?): Boolean =
        super.checkPermission(from)

    override fun login(
        scope: LifecycleCoroutineScope,
        loginType: Int,
        listener: (Int, SocialUser?) -> Unit
    ) {
        val weakThis = this
        // Only states 2, 3 and 4 are handled, and any other state is only logged. States 3 and 4
        // call the listener with a null user on whatever thread the SDK callback runs.
        LoginManager.login(loginType) { _: Activity?, loginResult: LoginResult ->
            LogUtil.g("AccountServiceImpl", "login onState, state:" + loginResult.state + " loginType " + loginType)
            when (loginResult.state) {
                2 -> {
                    // Success is handled through ThreadUtil.post, and only loginType 201 continues
                    // to the bind step; other types get no listener call at all.
                    ThreadUtil.post {
                        when (loginType) {
                            // 微信授权后绑定账号
                            201 -> {
                                weakThis.onWxAuthSuccessBindBussiness(scope, loginResult, listener)
                            }
                            else -> {

                            }
                        }
                    }
                }

                3 -> {
                    LogUtil.b(
                        "AccountServiceImpl",
                        "wxLogin error: " + loginResult.error.message
                    )
                    listener(3, null)
                }

                4 -> {
                    LogUtil.b("AccountServiceImpl", "wxLogin cancel: ")
                    listener(4, null)
                }
            }
        }
    }

    private fun onWxAuthSuccessBindBussiness(
        scope: LifecycleCoroutineScope,
        result: LoginResult?,
        listener: (Int, SocialUser?) -> Unit
    ) {
        // The request carries the authorization code from the result, so a null result leaves
        // strToken and the reported user null.
        val req = WebAppBindReq().apply {
            eBindType = 2
            eOpenType = 3
            strToken = result?.wxAuthCode
        }
        // The request runs on Dispatchers.Default inside the caller's lifecycle scope, so it is
        // cancelled along with that scope.
        scope.launch(Dispatchers.Default) {
            bindAccount(req, result?.socialUser, listener)
        }
    }

    private suspend fun bindAccount(
        req: WebAppBindReq,
        name: SocialUser?,
        listener: (Int, SocialUser?) -> Unit
    ) {
        val rsp = LoginSingleton.instance.send<WebAppBindReq, WebAppBindRsp>("dj.account.webapp.bind", req, true)
        val bindRsp = rsp.getResponse()
        // A null response body takes the error path, and rsp's codes and message are logged and
        // shown.
        if (bindRsp == null) {
            LogUtil.g(
                "AccountServiceImpl",
                "error mCode " + rsp.code + " msg " + rsp.mMessage + " mResponseCode " + rsp.responseCode
            )
            // Response code -11523 gets its own fixed toast; any other failure shows the server
            // message followed by the response code.
            if (rsp.responseCode == -11523) {
                ToastUtil.show("绑定失败：账号已绑定其他账号")
            } else {
                ToastUtil.show("${rsp.mMessage} ${rsp.responseCode}")
            }
            // This call and the one for a nonzero iRet run on the Default dispatcher; only the
            // success call is switched to Main.
            listener(rsp.code, null)
            return
        }
        LogUtil.g("AccountServiceImpl", "response WebAppBindRsp " + bindRsp.iRet + " ")
        // iRet 0 counts as success and passes on the SocialUser from the original login result,
        // not data from the bind response.
        if (bindRsp.iRet == 0) {
            withContext(Dispatchers.Main) {
                listener(0, name)
            }
        } else {
            listener(bindRsp.iRet, null)
        }
    }

    override val lastLoginTime: Long
        get() = super.lastLoginTime

    override fun isLoginBlocked(loginToken: String?): Boolean =
        super.isLoginBlocked(loginToken)

    override val userId: Long
        get() = ServiceFactories.getLoginManager().getAccountUin()

    /**
     * A null token here or a null session key below becomes an empty string, so callers never see
     * null.
     */
    override val accessToken: String
        get() = LoginServiceProvider.getLoginService().getAccessToken() ?: ""

    override val sessionKey: String
        get() {
            return ServiceFactories.getLoginManager().getSessionKey() ?: ""
        }

    override val uid: String
        get() {
            // The login manager is a raw LoginManager, so its list is read as the AccountInfo list it is.
            @Suppress("UNCHECKED_CAST")
            val accounts = ServiceFactories.getLoginManager().getAccountList() as List<AccountInfo>?
            var uid = ""
            // Scans every account and keeps the uid of the last one with loginType 2. For example,
            // types 1, 2, 2 with uids a, b, c give c. No match or a null list gives an empty
            // string.
            for (accountInfo in (accounts ?: ArrayList<AccountInfo>())) {
                LogUtil.g("AccountServiceImpl", "uid " + accountInfo.userId.uid + " type " +  accountInfo.loginType)
                if (accountInfo.loginType == 2) {
                    uid = accountInfo.userId.uid
                }
            }
            return uid
        }

    override fun getLoginType(): String = login.ServiceFactories.getLoginManager().getLoginType() ?: ""

    override val isLoggedIn: Boolean
        get() = ServiceFactories.getLoginManager().isLoggedIn()

    /** The session records no membership, so no account counts as VIP. */
    override val isVip: Boolean
        get() = false

    override fun getLastAnonymousUidString(): String = UserInfoManager.getAnonymousUid() ?: ""

    /** Eleven digits starting with 1. */
    override fun isPhoneNumberValid(phone: String?): Boolean =
        phone != null && Regex("1\\d{10}").matches(phone)

    /** Four to six digits. */
    override fun isVerifyCodeValid(code: String?): Boolean =
        code != null && Regex("\\d{4,6}").matches(code)

    override fun isTeenagerMode(): Boolean = TeenManager.isTeenModeOn()

    override fun isPhoneLogin(): Boolean = ServiceFactories.getLoginManager().isThirdPartyLogin()

    /**
     * Only "teenager" is recognized and opens the teen-mode web page from the current activity;
     * any other value does nothing.
     */
    override fun openPage(page: String) {
        if (page == "teenager") {
            SchemeService.get().startWeb(LifecycleDispatcher.getInstance().currentActivity, TeenManager.TEEN_PAGE_URL)
        }
    }

    /**
     * Needs no setup, so the method body is empty.
     */
    override fun init(context: Context?) {

    }

    /**
     * 显示登录延期弹框
     * @param loginResult 弹框所需的数据
     */
    override fun showLoginDelayDialog(loginResult: LoginDelayInfo?) {
        // 如果正在显示登录延期弹框，则不显示
        if (LoginDelayInterruptDialog.state.isShowing()) {
            return
        }

        // 判断前一个弹框弹出的时间，如果小于5s，则不显示
        if (SystemClock.elapsedRealtime() - LoginDelayInterruptDialog.state.getLastActionTime() < 5000L) {
            LogUtil.g("AccountServiceImpl", "Last show time internal less than 5s，do not show")
            return;
        }

        // Reached only when no dialog is showing and at least 5000 ms of elapsedRealtime, which
        // ignores wall-clock changes, have passed since the last action. For example, a last
        // action at 10000 ms rejects a call at 14999 ms and lets one at 15000 ms through, which
        // then posts the info unchanged, even null.
        LoginDelayHelper.instance.postShowDialog(loginResult)
    }

    companion object

}
