/*
 * Runs the sign-in flows behind the login welcome screen: anonymous, QQ, WeChat and direct account
 * switching all pass their result to one shared login-manager callback. attach binds a fragment
 * and registers the presenter as its lifecycle observer, so ON_CREATE registers a local broadcast
 * receiver for auto-login results and ON_DESTROY unregisters it. jumpToAuth starts a social login
 * through LoginManager, and its state callback posts QQ or WeChat results to handlers that
 * authorize on a thread pool. Every authorization result reaches handleAuth on the fragment's
 * lifecycle scope, which broadcasts success, merges tourist data, fires any pending callback and
 * closes the fragment. Most methods first check a switch bit and return early when SwordProxy
 * reports the call as supported.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2 as AppContextHolder
import ipc.callback.BaseArgs
import login.ServiceFactories
import app.login.AuthCallback
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.login.login.LoginBasic
import com.lordaren.modular.component.socialsdkcore.manager.LoginManager
import zalbezo.TouristInheritReportReq
import zalbezo.TouristInheritReportRsp
import delay.LoginDelayInfo
import report4.ReportData
import app.auth.LoginSingleton
import social.LoginResult
import com.lordaren.modular.common.base.util.ToastUtil
import auth.QqAuthInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Covers deprecated APIs used below, such as LocalBroadcastManager.
 */
@Suppress("DEPRECATION")
class LoginWelcomePresenter : LifecycleEventObserver {
    /**
     * Stays null until attach runs; while it is null, auth results are dropped and the receiver
     * closes nothing.
     */
    private var fragment: LoginBaseFragment? = null
    /**
     * Set only by jumpToAuth and cleared only by onLoginSuccess or onLoginFailed, so it stays set
     * after a cancelled or failed social login until a later auth result arrives.
     */
    private var successCallback: LoginDelayInfo? = null
    /**
     * Set by switchAccount and consumed the same way as successCallback.
     */
    private var switchCallback: LoginDelayInfo? = null
    /**
     * Forwarded unchanged in the success broadcast when it is non-null.
     */
    private var extras: Bundle? = null
    /**
     * A null argument is stored as an empty string, so the broadcast extra is never null.
     */
    private var loginDirectUrl: String = ""

    fun attach(fragment: LoginBaseFragment, loginDirectUrl: String?, extras: Bundle?) {
        // Guard pattern shared by most methods: if the given bit of the switch byte is set and the
        // proxy reports the call as supported, the body is skipped.
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[101].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(fragment, loginDirectUrl, extras), this, 816).isSupported
        ) {
            return
        }
        this.fragment = fragment
        this.loginDirectUrl = loginDirectUrl ?: ""
        this.extras = extras
        // A LifecycleRegistry replays missed events to a newly added observer, so ON_CREATE still
        // arrives if the fragment is already created.
        fragment.lifecycle.addObserver(this)
    }


    /**
     * Handles only the two auto-login actions that registerAuthReceiver subscribes to; success
     * closes the fragment and failure is only logged.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[94].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, intent), this, 760).isSupported
            ) {
                return
            }
            val action: String
            if (intent == null) {
                LogUtil.g(TAG, "Receive null broadcast!")
                return
            }
            LogUtil.g(TAG, "Receive auto login broadcast")
            // A missing action becomes an empty string, which matches neither branch, so nothing
            // happens.
            action = intent.action ?: ""
            if ("login_action_auto_login_succeed" == action) {
                LogUtil.g(TAG, "Receive broadcast:auto login success to Main")
                fragment?.closeSelf()
            } else if ("login_action_auto_login_failed" == action) {
                LogUtil.b(TAG, "Receive broadcast:auto login fail show login container")
            }
        }

    }

    /**
     * Builds anonymous auth arguments with an empty id and runs the authorization off the calling
     * thread.
     */
    private fun loginAnonymous() {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[103].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 828).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "loginAnonymous")
        val auth = LoginBasic.AuthArgs().apply {
            id = ""
            type = "anonymous"
        }
        ThreadPoolHelper.executor.execute {
            authAnonymously(auth)
        }
    }

    /**
     * Runs on a pool thread; when authorize returns false, this code only writes a log line.
     */
    private fun authAnonymously(auth: LoginBasic.AuthArgs) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[118].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(auth, this), null, 945).isSupported
        ) {
            return
        }
        val instance = ServiceFactories.getLoginManager()
        if (!instance.authorize(auth, mAuthCallback, null)) {
            LogUtil.g(TAG, "can not auth, show login button.")
        }
    }

    private fun authWithQq(loginResult: LoginResult) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[122].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginResult, this), null, 977).isSupported
        ) {
            return
        }
        // Builds the arguments from the QQ access token's openid, token and expiry, then switches
        // away from the current account uin.
        val auth = BaseArgs.LoginAuthArgs(
            3, "",
            loginResult.accessToken.openid,
            loginResult.accessToken.access_token,
            loginResult.accessToken.expires_in
        )
        ServiceFactories.getLoginManager().switchAccount(auth, ServiceFactories.getLoginManager().getAccountUin(), mAuthCallback, null)
    }

    /**
     * Shared by every auth path; it can be invoked on any thread, so onAuthCallback moves the work
     * onto the fragment's coroutine scope.
     */
    private val mAuthCallback = AuthCallback { result, data ->
        onAuthCallback(result, data)
    }

    private fun onAuthCallback(result: Int, data: Bundle?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[116].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, result, data), null, 935).isSupported
        ) {
            return
        }
        // With no fragment the result is lost and neither pending callback fires; lifecycleScope
        // also cancels this work once the fragment is destroyed.
        fragment?.lifecycleScope?.launch {
            handleAuth(
                result,
                data
            )
        }
    }

    private suspend fun handleAuth(result: Int, data: Bundle?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[111].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(result, data), this, 890).isSupported
        ) {
            return
        }
        // UI work below (toasts, setResult, closeSelf) needs the main thread.
        withContext(Dispatchers.Main) {
            LogUtil.g(TAG, "handleAuth: result=$result")
            // Bundle.getInt returns 0 for a missing key, so these codes are null only when data
            // itself is null.
            val errorCode: Int? = data?.getInt("fail_code")
            val bizCode: Int? = data?.getInt("bizCode")
            val msg: String? = data?.getString("fail_msg")
            if (result == 0) {
                LogUtil.g(TAG, "handleAuth Success: bizCode=$bizCode")

                // This child runs in the withContext scope, so handleAuth does not return until
                // mergeData finishes, even though everything below runs first.
                launch(Dispatchers.IO) {
                    mergeData()
                }
                // Success broadcast carrying the direct URL and, if present, the extras bundle
                // given to attach.
                val intent = Intent("action_switch_success")
                intent.putExtra("login_directurl", loginDirectUrl)
                val bundle = this@LoginWelcomePresenter.extras
                if (bundle != null) {
                    intent.putExtra("intent_key_arg_bundle", bundle)
                }
                LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent)
                // Pending callbacks receive the user id that AccountService holds after the
                // switch.
                onLoginSuccess(AccountService.instance.userId)
                ToastUtil.show("登录成功")
                // The result is set before closeSelf so the hosting activity finishes with
                // RESULT_OK.
                fragment?.activity?.setResult(Activity.RESULT_OK)
                fragment?.closeSelf()
            } else {
                LogUtil.b(
                    TAG,
                    "handleAuth Failed: bizCode=" + bizCode + ", errorCode=" + errorCode + ", msg=" + msg
                )

                onLoginFailed(errorCode)
                // Shows the server message, or a fixed failure text when the message is null or
                // empty.
                ToastUtil.show(if (msg.isNullOrEmpty()) "登录失败" else msg)
            }
            // Reported for both outcomes; reportAuthResult fills the outcome fields.
            ReportUtils.reportEvent(REPORT_WRITE_LOGIN) { report: ReportData ->
                reportAuthResult(
                    result,
                    report
                )
            }

        }

    }

    /**
     * Result code 0 gives mStr1 "success"; any other code, for example -1, gives "fail". mType is
     * always 0.
     */
    private fun reportAuthResult(resultCode: Int, report: ReportData) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[104].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(resultCode, report), null, 836).isSupported
        ) {
            return
        }
        var result = "fail"
        if (resultCode == 0) {
            result = "success"
        }
        report.mStr1 = result
        report.mType = 0L
    }

    /**
     * Notifies both pending callbacks and clears them, so each fires at most once.
     */
    private fun onLoginFailed(errorCode: Int?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[114].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(errorCode, this, 913).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "onLoginFailed: errorCode=$errorCode")
        successCallback?.onFailure(errorCode)
        successCallback = null

        switchCallback?.onFailure(errorCode)
        switchCallback = null
    }

    /**
     * Same handling as onLoginFailed, but passes the current user id to onSuccess.
     */
    private fun onLoginSuccess(currentId: Long) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[112].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(currentId, this, 904).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "onLoginSuccess: currentId=$currentId")
        successCallback?.onSuccess(currentId)
        successCallback = null

        switchCallback?.onSuccess(currentId)
        switchCallback = null
    }

    /**
     * Reports the last anonymous uid so its data can be inherited by the signed-in account; the
     * response code is only logged.
     */
    suspend fun mergeData() {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[115].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 921).isSupported
        ) {
            return
        }
        withContext(Dispatchers.IO) {
            val req = TouristInheritReportReq()
            // A non-numeric or empty uid string becomes 0, for example "12345" gives 12345 and ""
            // gives 0.
            req.lTouristUid = AccountService.instance.getLastAnonymousUidString().toLongOrNull() ?: 0L
            val result = LoginSingleton.instance.send<TouristInheritReportReq, TouristInheritReportRsp>(
                "dj.tourist_inherit.webapp.tourist_inherit_report",
                req,
                true
            )
            val response = result.getResponse()
            LogUtil.g(TAG, "mergeData: jceResult = $result")
            if (response != null) {
                LogUtil.g(TAG, "mergeData：response code ${response.iResult}")
            }
        }
    }

    /**
     * Entry point for login buttons: type 204 goes anonymous, and other types start a LoginManager
     * login whose outcome arrives in onLoginState.
     */
    fun jumpToAuth(type: Int, callback: LoginDelayInfo? = null) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[104].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, callback), this, 837).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "jumpToAuth:$type")
        if (type == 204) {
            // The anonymous path returns before successCallback is set, so the callback is ignored
            // for type 204.
            loginAnonymous()
            return
        }
        // For type 201 without WeChat installed this returns after the account service's toast and
        // the callback is never called.
        if (type == 201) {
            if (!AccountService.instance.checkWxInstalled()) {
                return
            }
        }
        // Stored before the login starts, because the result arrives asynchronously through
        // mAuthCallback.
        successCallback = callback
        // Clears any stored token for this login type first, so the login cannot reuse an earlier
        // token.
        QqAuthInfo.clearToken(AppContextHolder.getContext(), type)
        LoginManager.login(type) { activity, result ->
            onLoginState(
                type,
                activity,
                result
            )
        }

    }

    /**
     * Only state 2 continues to authorization; 3 shows an error toast, 4 a cancel toast, and any
     * other state is only logged.
     */
    private fun onLoginState(
        type: Int,
        activity: Activity,
        loginResult: LoginResult
    ) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[119].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, this, activity, loginResult), null, 955).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "login onState, state:" + loginResult.state)
        when (loginResult.state) {
            // Posted through ThreadUtil so handleLoginOutcome runs outside LoginManager's
            // callback.
            2 -> ThreadUtil.post { handleLoginOutcome(type, loginResult) }
            3 -> {
                LogUtil.b(TAG,
                    "wxLogin error: " + loginResult.error.message)
                // Shows the error code, or the error description when the code is empty.
                ToastUtil.show(
                    "登录失败:" + (if (TextUtils.isEmpty(
                            loginResult.error.getErrorCode()
                        )
                    ) loginResult.error.getErrorDesc() else loginResult.error
                        .getErrorCode())
                )
            }
            4 -> ToastUtil.show(
                "取消登录"
            )
        }
    }

    private fun handleLoginOutcome(
        loginType: Int,
        loginResult: LoginResult
    ) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[118].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginType, this, loginResult), null, 948).isSupported
        ) {
            return
        }
        // Only 200 (QQ) and 201 (WeChat) are handled; any other type does nothing here.
        when (loginType) {
            200 -> startQqLogin(loginResult)
            201 -> startWechatLogin(loginResult)
        }
    }

    /**
     * Reports the QQ pull event, then runs the account switch on the thread pool.
     */
    fun startQqLogin(loginResult: LoginResult, unused: String? = null) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[108].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginResult, unused), this, 870).isSupported
        ) {
            return
        }
        ReportUtils.reportEvent(REPORT_WRITE_QQ_PULL)
        ThreadPoolHelper.executor.execute {
            authWithQq(
                loginResult
            )
        }
    }

    /**
     * Reports the WeChat pull event, then runs authWithWechat on the thread pool, which reads only
     * the WeChat auth code from loginResult.
     */
    fun startWechatLogin(
        loginResult: LoginResult,
        inviteCode: String? = null
    ) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[106].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginResult, inviteCode), this, 855).isSupported
        ) {
            return
        }
        val auth = LoginBasic.AuthArgs().apply {
            id = loginResult.wxAuthCode
            type = "wechat"
            extras.putString(EXT_INVITE_CODE, inviteCode)
        }
        ReportUtils.reportEvent(REPORT_WRITE_WX_PULL)
        ThreadPoolHelper.executor.execute {
            authWithWechat(
                loginResult
            )
        }
    }

    /**
     * Exchanges the WeChat auth code for a session by switching from the current account uin.
     */
    private fun authWithWechat(loginResult: LoginResult) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[120].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginResult, this), null, 968).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "after wechat succeed, try auth.")
        val auth = BaseArgs.LoginAuthArgs(1, "", loginResult.wxAuthCode)
        ServiceFactories.getLoginManager().switchAccount(auth, ServiceFactories.getLoginManager().getAccountUin(), mAuthCallback, null)
    }

    /**
     * Called on ON_CREATE; the filter matches the two actions mReceiver checks.
     */
    private fun registerAuthReceiver() {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[115].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 923).isSupported
        ) {
            return
        }
        LocalBroadcastManager.getInstance(
            AppContextHolder.getContext()
        ).registerReceiver(mReceiver, IntentFilter().apply {
            addAction("login_action_auto_login_succeed")
            addAction("login_action_auto_login_failed")
        })
    }

    /**
     * Called on ON_DESTROY, which pairs it with the registration on ON_CREATE.
     */
    private fun unregisterAuthReceiver() {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[115].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 928).isSupported
        ) {
            return
        }
        LocalBroadcastManager.getInstance(
            AppContextHolder.getContext()
        ).unregisterReceiver(mReceiver)
    }

    /**
     * Lets other code switch accounts with prepared arguments; callback is reported through
     * switchCallback when handleAuth finishes.
     */
    fun switchAccount(args: BaseArgs.LoginAuthArgs, callback: LoginDelayInfo?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[110].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(args, callback), this, 881).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "switchAccount")
        switchCallback = callback;
        ServiceFactories.getLoginManager().switchAccount(args, ServiceFactories.getLoginManager().getAccountUin(), mAuthCallback, null)
    }

    /**
     * Only ON_CREATE and ON_DESTROY matter, and they keep the receiver registered for the
     * fragment's lifetime.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[116].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(source, event), this, 932).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "onStateChanged: source=$source, event=$event")
        when (event) {
            Lifecycle.Event.ON_CREATE -> registerAuthReceiver()
            Lifecycle.Event.ON_DESTROY -> unregisterAuthReceiver()

            else ->{}
        }
    }

    companion object {
        private const val TAG = "LoginWelcomePresenter"

        /**
         * Event keys handed to ReportUtils.reportEvent.
         */
        private const val REPORT_WRITE_LOGIN = "all_page#all_module#null#write_dj_login#0"

        private const val REPORT_WRITE_QQ_PULL = "all_page#all_module#null#write_qq_pull#0"
        private const val REPORT_WRITE_WX_PULL = "all_page#all_module#null#write_wx_pull#0"

        /**
         * Bundle key for the invite code in the WeChat auth arguments.
         */
        private const val EXT_INVITE_CODE = "EXT_INVITE_CODE"
    }
}
