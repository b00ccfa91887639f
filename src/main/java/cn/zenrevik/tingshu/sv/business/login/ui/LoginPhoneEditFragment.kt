/*
 * Runs a phone-number login screen. The user types a number, asks for an SMS verification code,
 * types the code, and logs in through the presenter inherited from LoginBaseFragment. Two text
 * watchers set the sendCodeEnabled and loginEnabled flags, and the click handlers check and clear
 * those flags so a repeat tap is ignored while a request is pending. When the code is sent,
 * sendCodeCallback starts a 60-second SendCodeTimer and stores the returned id in
 * RequestIdGenerator.userId. Login stays disabled until that id is stored, and doLogin reads the
 * session fields that requestVerifyCode set.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import app.login.VerifyCodeCallback

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil

import app.res.DrawableRes2

import app.core.AppContextHolder2

import app.resource.IdRes2
import app.resource.LayoutRes2

import kk.design.KKTextView
import kk.design.compose.KKTitleBar

import login.ServiceFactories

import app.auth.RequestIdGenerator

import com.lordaren.modular.common.base.util.ToastUtil

import ipc.callback.BaseArgs

import callback.ResponseCallback

@Route(path = "/business_login/fragment/phone_edit")
class LoginPhoneEditFragment : LoginBaseFragment() {

    /**
     * Assigned in onCreateView and also read by sendCodeCallback.onSuccess, which can only fire
     * after a send-code click on this view.
     */
    private lateinit var codeEdit: EditText
    /**
     * Set only when a send-code click passes every check, and already prefixed with "+86"; doLogin
     * sends it as openid.
     */
    private var phoneNumber: String = ""
    /**
     * Copied from codeEdit at the moment of the login click, so later edits do not change a
     * pending login.
     */
    private var verifyCode: String = ""

    /**
     * Gates the send-code click. It is false while a request is pending or a countdown runs, and
     * becomes true again on failure or when the timer finishes.
     */
    private var sendCodeEnabled: Boolean = false

    /**
     * Gates the login click. It is true only when the typed code is valid and a verify id is
     * stored.
     */
    private var loginEnabled: Boolean = false

    private var loginPhoneButton: KKTextView? = null
    private var sendCodeButton: KKTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(LayoutRes2.fragment_auth_phone_edit, null)
        // Each alternative login button calls jumpToAuth with its own type value.
        view.findViewById<View>(IdRes2.btn_login_qq).setOnClickListener {
            jumpToAuth(200)
        }
        view.findViewById<View>(IdRes2.btn_login_wx).setOnClickListener {
            jumpToAuth(201)
        }
        val titleBar = view.findViewById<KKTitleBar>(IdRes2.title_bar)
        titleBar.setNavigationOnClickListener {
            finish()
        }

        // On this screen the privacy option provided by the base class starts out checked.
        privacyPolicyView?.setPrivacyChecked(true)

        loginPhoneButton = view.findViewById(IdRes2.btn_login_phone)
        sendCodeButton = view.findViewById(IdRes2.btn_send_code)
        val sendPhoneCodeEdit = view.findViewById<EditText>(IdRes2.edit_send_phone_code)
        sendPhoneCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A valid number enables sending only when no countdown exists, so edits during the 60
            // seconds do not reopen the button early. An invalid number disables it and uses the
            // same orange at half alpha (the 80 alpha byte).
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                val validPhone = AccountService.instance.isPhoneNumberValid(phone)
                if (validPhone) {
                    if (countDownTimer == null) {
                        setSendCodeEnabled(true)
                    }
                    sendCodeButton?.setTextColor(Color.parseColor("#FF7A00"))
                } else {
                    setSendCodeEnabled(false)
                    sendCodeButton?.setTextColor(Color.parseColor("#80FF7A00"))
                }
            }

        })
        sendCodeButton?.setOnClickListener {
            ReportUtils.reportEvent("login_page_other_phone#reads_all_module#null#click#0") {
                it.mStr1 = "get_code_btn"
            }
            val phone = sendPhoneCodeEdit.text?.toString().toString()
            // The checks run in order: empty input, then invalid number, then cooldown. Only the
            // first two show a toast; the cooldown case just logs.
            if (phone.isEmpty()) {
                ToastUtil.show("手机号不能为空")
                return@setOnClickListener
            }
            val validPhone = AccountService.instance.isPhoneNumberValid(phone)
            if (!validPhone) {
                ToastUtil.show("手机号不合法")
                return@setOnClickListener
            }
            if (sendCodeEnabled.not()) {
                LogUtil.g(TAG, "冷静期，无法点击发送验证码")
                return@setOnClickListener
            }
            // For example, an input of 123 is stored as +86123.
            phoneNumber = "+86" + phone
            // Cleared before the request so a second tap is ignored until the failure callback or
            // the timer's finish sets it again.
            sendCodeEnabled = false
            requestVerifyCode(phoneNumber, sendCodeCallback)
        }
        codeEdit = view.findViewById(IdRes2.edit_code)
        codeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                val validCode = AccountService.instance.isVerifyCodeValid(code)
                // Both conditions are needed. A valid code typed before any verify id arrives
                // leaves login disabled.
                if (validCode && StringUtil2.isEmpty(RequestIdGenerator.userId).not()) {
                    setLoginEnabled(true)
                    loginPhoneButton?.setBackgroundDrawable(AppContextHolder2.getContext()
                        .getDrawable(DrawableRes2.bg_phone_login_focus))
                } else {
                    setLoginEnabled(false)
                    loginPhoneButton?.setBackgroundDrawable(AppContextHolder2.getContext()
                        .getDrawable(DrawableRes2.bg_phone_login_unfocus))
                }
            }

        })
        loginPhoneButton?.setOnClickListener {
            // The flag is cleared before doLogin so a double tap cannot submit twice. The
            // callbacks in doLogin decide whether login reopens.
            if (loginEnabled.not()) {
                LogUtil.g(TAG, "冷静期，无法点击绑定")
                return@setOnClickListener
            }
            ReportUtils.reportEvent("login_page_other_phone#reads_all_module#null#click#0") {
                it.mStr1 = "login_btn"
            }
            verifyCode = codeEdit.text.toString()
            loginEnabled = false
            doLogin()
        }
        return view
    }

    fun setLoginEnabled(enabled: Boolean) {
        loginEnabled = enabled
    }

    fun setSendCodeEnabled(enabled: Boolean) {
        sendCodeEnabled = enabled
    }

    /**
     * Creates a new request id, stores it as deviceId and refreshes sessionId, then sends both
     * with the number. doLogin later sends that sessionId as smsId, so each new code request
     * replaces the session the login will use.
     */
    fun requestVerifyCode(phoneNumber: String?, callback: VerifyCodeCallback) {
        val requestId = RequestIdGenerator.createRequestId(10000)
        RequestIdGenerator.deviceId = requestId
        RequestIdGenerator.refreshSessionId()
        ServiceFactories.getLoginManager().sendRequest(
            phoneNumber,
            -1,
            RequestIdGenerator.deviceId,
            RequestIdGenerator.sessionId,
            -1,
            0,
            callback
        )
    }


    /**
     * Builds the login arguments from the stored phoneNumber, the verifyCode captured at the
     * click, the current sessionId and the verify id held in RequestIdGenerator.userId.
     */
    fun doLogin() {
        val loginAuthArgs = BaseArgs.LoginAuthArgs()
        loginAuthArgs.openid = phoneNumber
        loginAuthArgs.smsId = RequestIdGenerator.sessionId
        loginAuthArgs.token = verifyCode
        loginAuthArgs.secret = RequestIdGenerator.userId
        loginAuthArgs.action = "auth"
        loginAuthArgs.loginType = 13
        // A result clears the stored verify id and keeps login disabled, so the same code cannot
        // be sent again without a new code request. An error re-enables login for a retry.
        presenter.switchAccount(loginAuthArgs, object : ResponseCallback() {
            override fun onResult(errCode: Long?) {
                super.onResult(errCode)
                RequestIdGenerator.userId = ""
                setLoginEnabled(false)
            }

            override fun onError(type: Int?) {
                super.onError(type)
                setLoginEnabled(true)
            }
        })
    }

    /**
     * Handles the outcome of requestVerifyCode. It re-enables sending on failure, and on success
     * starts the countdown and records the verify id.
     */
    private val sendCodeCallback = object : VerifyCodeCallback {
        override fun onFailure(resultCode: Int, errorMsg: String?, graphVerifyUrl: String?) {
            LogUtil.g(TAG, "resultCode $resultCode errorMsg $errorMsg graphVerifyUrl $graphVerifyUrl")
            // A non-empty graphVerifyUrl is opened as a web page through SchemeService, and the
            // toast below still shows.
            if (StringUtil2.isEmpty(graphVerifyUrl).not()) {
                LogUtil.g(TAG, "验证码逻辑")
                SchemeService.get()
                    .startWeb(activity, graphVerifyUrl)
            }
            ReportUtils.reportEvent("all_page#all_module#null#write_phone_code_sent#0") {
                it.mStr1 = "fail"
                it.mStr2 = errorMsg
                it.mStr3 = resultCode.toString()
            }
            // Sending reopens right away on failure, without a countdown. The toast uses a default
            // message when errorMsg is null or empty.
            setSendCodeEnabled(true)
            ToastUtil.show(if (errorMsg.isNullOrEmpty()) "验证码发送失败" else errorMsg)
        }

        override fun onSuccess(verifyId: String?) {
            LogUtil.g(TAG, "verifyId $verifyId")
            ReportUtils.reportEvent("all_page#all_module#null#write_phone_code_sent#0") {
                it.mStr1 = "sucess"
            }
            ToastUtil.show("验证码已发送至您手机，请注意查收")
            // Timer creation and button updates are posted to the UI thread through ThreadUtil.
            ThreadUtil.runOnUiThread {
                if (sendCodeButton != null) {
                    // Any running timer is cancelled first so only one countdown writes to the
                    // button.
                    countDownTimer?.cancel()
                    // 60 000 ms in total with a tick every 1 000 ms.
                    val sendCodeTimer = SendCodeTimer(60 * 1000, 1000, sendCodeButton!!)
                    sendCodeTimer.start()
                    countDownTimer = sendCodeTimer
                    RequestIdGenerator.userId = verifyId
                    // Re-checks the login rule used by codeEdit's watcher, because the code may
                    // have been typed before this verify id arrived and the watcher would not fire
                    // again.
                    if (AccountService.instance.isVerifyCodeValid(codeEdit.text.toString()) && StringUtil2.isEmpty(
                            RequestIdGenerator.userId
                        ).not()
                    ) {
                        setLoginEnabled(true)
                        loginPhoneButton?.setBackgroundDrawable(AppContextHolder2.getContext()
                            .getDrawable(DrawableRes2.bg_phone_login_focus))
                    } else {
                        setLoginEnabled(false)
                        loginPhoneButton?.setBackgroundDrawable(AppContextHolder2.getContext()
                            .getDrawable(DrawableRes2.bg_phone_login_unfocus))
                    }
                }
            }
        }
    }

    // Shows the remaining seconds on the send-code button and re-enables sending when done.
    private inner class SendCodeTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val textView: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates; for example, 59 500 ms left shows "59s".
            textView.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            textView.text = "重新发送"
            // Clearing the field lets the phone watcher enable sending on later edits.
            countDownTimer = null
            setSendCodeEnabled(true)
        }

    }

    /**
     * Non-null only while a countdown runs. The phone watcher reads it to keep sending blocked
     * during that time.
     */
    private var countDownTimer: SendCodeTimer? = null

    override fun onResume() {
        super.onResume()
        ReportUtils.reportEvent("login_page_other_phone#reads_all_module#null#exposure#0")
    }

    override fun getPageName(): String {
        return "LoginPhoneEditFragment"
    }

    /**
     * Returns true so the back press is consumed after the fragment finishes itself.
     */
    override fun onBackPressed(): Boolean {
        finish()
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from changing the button or flags after destruction.
        countDownTimer?.cancel()
        countDownTimer = null
        // Clears the stored verify id so a later login attempt cannot reuse it.
        RequestIdGenerator.userId = ""
    }

    companion object {
        private const val TAG = "LoginPhoneEditFragment"
    }
}
