/*
 * A debug screen that runs each login path and reports the outcome as toasts and a status line. QQ
 * and WeChat buttons start a third-party authorization through LoginManager. When it reaches state
 * 2, the result is turned into LoginBasic.AuthArgs and passed to the login manager's authorize on
 * a pool thread. Visitor login takes the same authorize route, with loginListener feeding every
 * outcome back into handleAuth. The last state-2 result and its entry code are kept, so handleAuth
 * can retry with a fixed invite code when bizCode is -16514.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.login

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.login.AuthCallback
import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoLoginLayoutBinding
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.login.login.LoginBasic
import com.lordaren.modular.component.socialsdkcore.manager.LoginManager
import login.ServiceFactories
import app.login2.LoginServiceProvider
import app.login2.LoginListener
import app.login2.LoginRegisterResult
import auth.QqAuthInfo
import social.LoginResult
import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = DemoLoginActivity.PATH)
class DemoLoginActivity : BaseActivity() {
    companion object {
        /**
         * Lives in the companion, so it outlasts activity recreation: the logging
         * LoginStateListener is added to the login service once while the class stays loaded, not
         * once per onCreate.
         */
        private var stateListenerAdded = false
        const val TAG = "DemoLoginActivity"
        const val PATH = "/business_debug/login"
    }

    private lateinit var binding: DemoLoginLayoutBinding
    /**
     * Written together with lastEntryFrom only in state 2 of startLogin; read only by the -16514
     * retry in handleAuth.
     */
    private var lastAuthResult: LoginResult? = null
    private var lastEntryFrom = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoLoginLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Checking and setting the flag here keeps repeated openings of this screen from stacking
        // duplicate listeners on the shared login service.
        if (!stateListenerAdded) {
            stateListenerAdded = true
            LoginServiceProvider.getLoginService().addLoginListener(LoginStateListener())
        }
        refreshLoginStatus()
        // 200: QQ 登录, 201: 微信登录
        binding.qqLoginButton.setOnClickListener {
            startLogin(200)
        }

        binding.wxLoginButton.setOnClickListener {
            startLogin(201)
        }

        binding.visitorLoginButton.setOnClickListener {
            loginAnonymous()
        }

        binding.logoutButton.setOnClickListener {
            logout()
        }
        binding.demoActButton.setOnClickListener {
            AccountService.instance.gotoLogin(null)
        }
    }

    /**
     * 刷新当前用户登录状态
     */
    private fun refreshLoginStatus() {
        val loginStatus = ServiceFactories.getLoginManager().loginStatus
        val accountUin = ServiceFactories.getLoginManager().accountUin
        binding.resultText.text = "当前登录状态:$loginStatus\n当前uid:$accountUin"
    }

    /**
     * Public so the top-level helpers below can hand it to authorize; a single instance serves QQ,
     * WeChat, retry and visitor attempts alike.
     */
    val loginListener = AuthCallback { result, data -> handleAuth(result, data) }

    /**
     * 授权登录结果回调
     *
     * @param data bundle
     * @param result 0 表示登录成功，其他值表示登录失败
     */
    private fun handleAuth(result: Int, data: Bundle?) {
        LogUtil.g(TAG, "handleAuth,result:$result")
        // With a null bundle every extracted value is null, so a failed result falls to the final
        // else branch, e.g. result 1 and data null shows "登录失败:null".
        val errCode = data?.getInt("fail_code")
        val bizCode = data?.getInt("bizCode")
        val errMsg = data?.getString("fail_msg")
        val isSubmitCancel = data?.getBoolean("iSubmitCancel", false)
        when (result) {
            0 -> {
                LogUtil.g(TAG, "handleAuth,success,biz code:$bizCode")
                ToastUtil.show("登录成功")
                refreshLoginStatus()
            }
            else -> {
                LogUtil.g(TAG, "handleAuth,biz code:$bizCode")
                // bizCode is an Int?, so a missing "bizCode" key compares unequal to every
                // numbered case and reaches the generic failure branch.
                when (bizCode) {
                    -16514 -> {
                        ToastUtil.show("使用邀请码111111登录")
                        // lastAuthResult is set only when a third-party auth reaches state 2, so
                        // this retry needs an earlier successful authorization. It goes through
                        // the path of that authorization with the fixed invite code.
                        val last = lastAuthResult
                        if (last == null) {
                            ToastUtil.show("登录失败:$errMsg")
                        } else if (lastEntryFrom == 201) {
                            authWithWechat(last, "111111")
                        } else {
                            authWithInviteCode(last, "111111")
                        }
                    }
                    -16513 -> {
                        ToastUtil.show("邀请码输入错误")
                    }
                    -16515 -> {
                        ToastUtil.show("输入达上限，24小时后重试")
                    }
                    else -> {
                         LogUtil.b(TAG,"登录失败:errCOde:$errCode,bizCode:$bizCode,msg:$errMsg")
                         ToastUtil.show("登录失败:$errMsg")
                    }
                }
            }
        }
    }

    // 开始登陆
    private fun startLogin(entryFrom: Int) {
        // Called with the same entry code right before LoginManager.login.
        QqAuthInfo.clearToken(this, entryFrom)
        LoginManager.login(entryFrom) { _: Activity, result: LoginResult ->
            LogUtil.g(TAG, "login onState, state:" + result.state)
            // 2: 授权成功, 3: 授权失败, 4: 用户取消
            when (result.state) {
                3 -> {
                    LogUtil.b(TAG, "wxLogin error: " + result.error.message)
                    // errorDesc is preferred when non-empty, e.g. errorDesc "" and message
                    // "timeout" gives "登录失败:timeout".
                    val errMsg = if (TextUtils.isEmpty(result.error.errorDesc)) result.error.message else result.error.errorDesc
                    ToastUtil.show("登录失败:$errMsg")
                }

                4 -> {
                    ToastUtil.show("取消登录")
                }

                2 -> {
                    // Stored before dispatch so that a later -16514 failure from the authorize
                    // below can reuse this exact result.
                    lastAuthResult = result
                    lastEntryFrom = entryFrom
                    // Both handlers only build arguments here and move the authorize call to
                    // ThreadPoolHelper.executor; an entry code other than 200 or 201 stores the
                    // result but authorizes nothing.
                    runOnUiThread {
                        when (entryFrom) {
                            201 -> {
                                authWithWechat(result)
                            }
                            200 -> {
                                authWithInviteCode(result)
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        val preUin = ServiceFactories.getLoginManager().accountUin
        val args = LoginBasic.LogoutArgs()
        // The logout targets the session manager's active uid, and the extras ask for a fast
        // logout without auto re-login or a remembered token.
        args.id = ServiceFactories.getSessionManager().activeUid
        args.extras.putBoolean("fast_logout", true)
        args.extras.putBoolean("auto_re_login", false)
        args.extras.putBoolean("remember_token", false)
        // 退出登录
        ServiceFactories.getLoginManager().logout(args, {
            ToastUtil.show("退出登录成功")
            refreshLoginStatus()
        }, null)
    }

    /**
     * 授权完成，使用微信授权登录
     * @param wechatResult
     */
    private fun authWithWechat(wechatResult: LoginResult, inviteCode: String? = null) {
        val authArgs = LoginBasic.AuthArgs()
        authArgs.id = wechatResult.wxAuthCode
        authArgs.type = "wechat"
        // inviteCode is null on the first attempt and "111111" only on the -16514 retry.
        authArgs.extras.putString("EXT_INVITE_CODE", inviteCode)
        ThreadPoolHelper.executor.execute {
            authAfterWechat(authArgs, this)
        }
    }

    private fun authWithQqResult(qqResult: LoginResult, inviteCode: String? = null){
        val authArgs = LoginBasic.AuthArgs()
        // Unlike the WeChat path, QQ sends openid, access token and expiry from the QQ access
        // token rather than an auth code.
        authArgs.id = qqResult.accessToken.openid
        authArgs.token = qqResult.accessToken.access_token
        authArgs.expiresIn = qqResult.accessToken.expires_in
        authArgs.type = "qq"
        authArgs.extras.putString("EXT_INVITE_CODE", inviteCode)
        // This runs on the executor thread started by authWithInviteCode; a false return is only
        // logged, and no toast is shown.
        val res = ServiceFactories.getLoginManager().authorize(authArgs, loginListener, null)
        if (!res) {
            LogUtil.g(TAG, "can not auth, show login button.")
        }
    }

    /**
     * 授权完成，使用 QQ 授权结果登录，可附带邀请码
     * @param qqResult
     */
    private fun authWithInviteCode(qqResult: LoginResult, inviteCode: String? = null) {
        ThreadPoolHelper.executor.execute {
            authWithQqResult(qqResult,inviteCode)
        }
    }

    /**
     * 游客登录
     */
    private fun loginAnonymous() {
        LogUtil.g(TAG, "loginAnonymous")
        val authArgs = LoginBasic.AuthArgs()
        // An empty id with type "anonymous" asks authorize for a visitor account; no invite code
        // is attached.
        authArgs.id = ""
        authArgs.type = "anonymous"
        ThreadPoolHelper.executor.execute {
            authInBackground(authArgs, this)
        }
    }

    /**
     * Logs only; it changes neither the UI nor the fields of the activity.
     */
    class LoginStateListener : LoginListener {
        override fun onResult(result: LoginRegisterResult?) {
            LogUtil.g(TAG, "onLoginSuccess")
        }

        override fun onCancel() {
            LogUtil.g(TAG, "onLogoutSuccess")
        }
    }
}

/**
 * Runs on a pool thread and takes the activity only to reach its loginListener, so the activity
 * stays referenced until authorize returns.
 */
private fun authAfterWechat(
    defaultParams: LoginBasic.AuthArgs,
    callback: DemoLoginActivity
) {
    LogUtil.g(DemoLoginActivity.TAG, "after wechat succeed, try auth.")
    val res = ServiceFactories.getLoginManager().authorize(defaultParams, callback.loginListener, null)
    if (!res) {
        LogUtil.g(DemoLoginActivity.TAG, "can not auth, show login button.")
    }
}

/**
 * Same as authAfterWechat without the leading log line; used by visitor login.
 */
private fun authInBackground(
    defaultParams: LoginBasic.AuthArgs,
    callback: DemoLoginActivity
) {
    val res = ServiceFactories.getLoginManager().authorize(defaultParams, callback.loginListener, null)
    if (!res) {
        LogUtil.g(DemoLoginActivity.TAG, "can not auth, show login button.")
    }
}
