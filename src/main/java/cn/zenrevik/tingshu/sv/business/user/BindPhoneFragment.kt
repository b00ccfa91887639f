/*
 * Shows a bottom-sheet dialog that binds a phone number to the current account in two network
 * steps. Typing a valid number enables the send-code label, and clicking it sends a get_bind_code
 * request on an IO coroutine. That request either opens a verification web page, or starts a
 * 60-second cooldown and stores the returned token secret in TraceIdHolder. Typing a valid code
 * while that secret is present enables the bind button, whose click sends the bind request with
 * the code, secret, phone and session id, and dismisses the dialog on success. The flags
 * canSendCode, sendCodeBusy and canBind gate the two buttons and are restored on each failure
 * path.
 */
package cn.zenrevik.tingshu.sv.business.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.framework.ui.BaseFragment

import user.R
import app.wns.WnsRequester

import app.res.ColorRes2
import app.res.DrawableRes2
import app.res.StyleRes2

import com.lordaren.modular.common.base.util.ToastUtil

import app.core.AppContextHolder2 as AppContextHolder

import app.context2.AppContext

import com.lordaren.modular.common.base.util.DensityUtil

import kk.design.KKTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import evletor.WebAppBindReq
import evletor.WebAppBindRsp
import evletor.WebAppGetBindCodeReq
import evletor.WebAppGetBindCodeRsp

import report4.ReportData

import tracing.TraceIdHolder

class BindPhoneFragment : KaraokeBottomSheetFragment() {

    /**
     * The send-code label doubles as the countdown display: SendCodeTimer writes the remaining
     * seconds into it.
     */
    private lateinit var sendCodeTv: KKTextView
    /**
     * Read by its own watcher and again by getBindPhoneCode once the code arrives, so a code typed
     * before the response still enables binding.
     */
    private lateinit var editCode: EditText

    /**
     * The bind button; its background switches between the focus and unfocus drawables to mirror
     * canBind.
     */
    private lateinit var loginPhone: KKTextView

    /**
     * Becomes true in the phone watcher (only while not busy), after a failed or redirected code
     * request, or when the cooldown ends; each accepted send click clears it.
     */
    var canSendCode = false

    /**
     * True only while the typed code passes isVerifyCodeValid and TraceIdHolder holds a non-empty
     * token secret; cleared on click and set back once the bind request returns.
     */
    var canBind = false

    /**
     * Set on each accepted send click with the +86 prefix and reused by the bind request, so
     * binding targets the number the code was sent to, not what the field holds now.
     */
    private lateinit var mPhoneNumber: String

    private lateinit var mCodeNumber: String

    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private var sendCodeTimer: SendCodeTimer? = null

    /**
     * True from a send click until the request fails, redirects to a web page, or the cooldown
     * finishes; it stops the phone watcher from re-enabling sending mid-cooldown.
     */
    private var sendCodeBusy = false

    /**
     * 发送验证码冷却倒计时
     */
    inner class SendCodeTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val textView: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // If the switch bit is set and SwordProxy reports the call as supported, the body is
            // skipped. Most methods here open with this guard, and those returning a value return
            // the proxy's result.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[146].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(millisUntilFinished, this, 1173)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Integer division floors the remainder, e.g. 59400 ms becomes 59 and the label shows
            // "59s".
            val second = (millisUntilFinished / 1000).toString() + "s"
            textView.text = second
        }

        override fun onFinish() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[147].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1179)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Resets the label and re-enables sending. The phone field is not rechecked here, but
            // onSendCodeClick validates the number again on the next click.
            textView.text = "重新发送"
            sendCodeBusy = false
            canSendCode = true
        }
    }

    /**
     * The click handlers live here and take the fragment as an argument, so every piece of state
     * they touch is reached through that instance.
     */
    companion object {


    /**
     * 调起该弹框
     *
     * 请传入自己的fragment
     *
     */
    fun show2(fragment: BaseFragment) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[146].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(fragment, this, 1176)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // show() can throw IllegalStateException, for example once the host's state is saved;
            // it is logged instead of crashing the caller.
            try {
                // The caller's childFragmentManager hosts the dialog, so it is tied to the calling
                // fragment's lifecycle.
                BindPhoneFragment().show(fragment.childFragmentManager, "BindPhoneFragment")
            } catch (i: IllegalStateException) {
                LogUtil.c("BindPhoneFragment", "launch error", i)
            }
        }

        /**
         * Fills the success event created by ReportUtils.reportEvent; the click and exposure
         * reporters below set the same two fields.
         */
        private fun reportBindSuccess(data: ReportData) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[164].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(data, null, 1319)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            data.mStr1 = "phone"
            data.mStr2 = "new"
        }

        /**
         * Validation runs in order: empty number, invalid number, then cooldown. Each failure
         * returns before any state changes.
         */
        private fun onSendCodeClick(text: EditText, fragment: BindPhoneFragment, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[162].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(text, fragment, view), null, 1301).isSupported
                if (proxyOneArg) {
                    return
                }
            }
            var phoneNumber = text.text?.toString().toString()
            if (phoneNumber.isEmpty()) {
                ToastUtil.show("手机号不能为空")
                return
            }
            if (!AccountService.instance.isPhoneNumberValid(phoneNumber)) {
                ToastUtil.show("手机号不合法")
                return
            }

            // This comes after the validity checks, so a bad number still gets its toast during
            // the cooldown.
            if (!fragment.canSendCode) {
                LogUtil.g("BindPhoneFragment", "冷静期，无法点击发送验证码")
                return
            }
            // A typed value X is stored as "+86X", so the field itself is expected to hold the
            // number without a country code.
            fragment.mPhoneNumber = "+86$phoneNumber"

            // Both flags change before the coroutine starts, so a second tap while the request is
            // in flight is ignored.
            fragment.canSendCode = false
            fragment.sendCodeBusy = true
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.getBindPhoneCode()
            }
        }


        /**
         * Binding is refused while canBind is false, which covers a missing token secret, an
         * invalid code and a bind request already running.
         */
        private fun onBindClick(fragment: BindPhoneFragment, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[164].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(fragment, view), null, 1314)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            if (!fragment.canBind) {
                LogUtil.g("BindPhoneFragment", "冷静期，无法点击绑定")
                return
            }

            ReportUtils.reportEvent("account_and_safe_page#half_bind_page#bind_btn#click#0",
                {
                    reportBindClick(it)
                })

            fragment.canBind = false
            // The typed verification code is what onPhoneCodeSuccess sends as strToken.
            fragment.mCodeNumber = fragment.editCode.text.toString()
            // onPhoneCodeSuccess only builds the request and launches a second IO coroutine for
            // bindAccount.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.onPhoneCodeSuccess(fragment.mCodeNumber)
            }
        }

        private fun reportBindClick(data: ReportData) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[163].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(data, null, 1308)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            data.mStr1 = "phone"
            data.mStr2 = "new"
        }

        private fun reportBindExposure(data: ReportData) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[164].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(data, null, 1316)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            data.mStr1 = "phone"
            data.mStr2 = "new"
        }
    }

    /**
     * Runs on Dispatchers.IO. Views are touched only inside the withContext(Dispatchers.Main)
     * block at the end.
     */
    private suspend fun getBindPhoneCode() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[159].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1278)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A new trace prefix and session id are made for each send. The session id goes out as
        // strSmsID here, and the bind request reads it from the same holder.
        TraceIdHolder.setPrefix(TraceIdHolder.buildTraceId(1))
        TraceIdHolder.refreshSessionId()

        val request = WebAppGetBindCodeReq()
        request.eBindType = 1
        request.eOpenType = 1

        request.strPhone = mPhoneNumber
        request.strSmsID = TraceIdHolder.getSessionId()

        val response = WnsRequester.getDefault().send<WebAppGetBindCodeReq, WebAppGetBindCodeRsp>(
            "dj.account.webapp.get_bind_code",
            request,
            true
        )

        // A null body counts as failure. Both flags are restored so the user can retry at once,
        // with no cooldown.
        val rsp = response.getResponse() as WebAppGetBindCodeRsp?
        if (null == rsp) {
            LogUtil.g(
                "BindPhoneFragment",
                "error mCode " + response?.code + " msg " + response?.mMessage + " mResponseCode " + response?.responseCode
            )
            ToastUtil.show(response.mMessage)
            sendCodeBusy = false
            canSendCode = true
            return
        }
        LogUtil.g("BindPhoneFragment", "response strVerifyUrl " + rsp.strVerifyUrl)

        val verifyUrl = rsp.strVerifyUrl
        // A non-empty verify URL means the server wants extra verification. The web page opens
        // instead of a code being sent, no timer starts, and sending is re-enabled.
        if (!StringUtil2.isEmpty(verifyUrl)) {
            sendCodeBusy = false
            canSendCode = true
            LogUtil.g("BindPhoneFragment", "绑定手机号进入验证码页面")

            SchemeService.get().startWeb(null, verifyUrl)
            return
        }
        ToastUtil.show("验证码已发送至您手机，请注意查收")


        // Switches to the main thread because the timer and views must be touched there.
        withContext(Dispatchers.Main) {
            sendCodeTimer = SendCodeTimer(
                60000,
                1000,
                sendCodeTv
            )
            sendCodeTimer?.start()
            // The secret is stored before the check below, because that check and the code watcher
            // both read it from TraceIdHolder.
            TraceIdHolder.setExtra(rsp.strTokenSecret)
            // Recomputes canBind for a code already typed while the request was pending.
            if (!AccountService.instance
                    .isVerifyCodeValid(editCode.text.toString()) || StringUtil2.isEmpty(TraceIdHolder.getExtra())
            ) {
                canBind = false
                loginPhone.setBackgroundDrawable(
                    AppContextHolder.getResources().getDrawable(DrawableRes2.bg_phone_login_unfocus))
            } else {
                canBind = true
                loginPhone.setBackgroundDrawable(
                    AppContextHolder.getResources().getDrawable(DrawableRes2.bg_phone_login_focus))
            }
        }
    }

    /**
     * The token secret and session id come from the preceding code request through TraceIdHolder.
     * Without a secret the watcher never enables binding.
     */
    private fun onPhoneCodeSuccess(strToken: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[160].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(strToken, this, 1286)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        val request = WebAppBindReq()
        request.eBindType = 1
        request.eOpenType = 1
        request.strToken = strToken
        request.strTokenSecret = TraceIdHolder.getExtra()
        request.strPhone = mPhoneNumber
        request.strSmsID = TraceIdHolder.getSessionId()

        this.lifecycleScope.launch(Dispatchers.IO) {
            bindAccount(request, mPhoneNumber)
        }
    }


    /**
     * Every exit re-enables the bind button. Failures leave the token secret in place, so the same
     * code can be retried without requesting another.
     */
    private suspend fun bindAccount(wxRsp: WebAppBindReq, phoneNumber: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[161].toInt() shr 0 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(wxRsp, phoneNumber, null), this, 1289)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        val response = WnsRequester.getDefault().send<WebAppBindReq, WebAppBindRsp>(
            "dj.account.webapp.bind",
            wxRsp,
            true
        )
        val rsp = response.getResponse() as WebAppBindRsp?
        if (null == rsp) {
            LogUtil.g(
                "BindPhoneFragment",
                "error mCode " + response?.code + " msg " + response?.mMessage + " mResponseCode " + response?.responseCode
            )
            // This response code gets a dedicated "already bound" message; other failures show the
            // server message followed by the code.
            if (response.responseCode == -11523) {
                ToastUtil.show("绑定失败：账号已绑定其他账号")
            } else {
                ToastUtil.show(response.mMessage + " " + response.responseCode)

            }
            canBind = true
            return
        }

        LogUtil.g("UserBindAccountFragment", "response WebAppBindRsp " + rsp.iRet + " ")
        // A non-zero iRet in a received body is also a failure and is shown to the user.
        if (rsp.iRet != 0) {
            ToastUtil.show("绑定失败 " + rsp.iRet)
            canBind = true
            return
        }

        // On success the secret is cleared so a later bind needs a fresh code. The success event
        // is reported and the dialog dismissed on the main thread.
        withContext(Dispatchers.Main) {
            TraceIdHolder.setExtra("")
            canBind = true
            ReportUtils.reportEvent("all_page#all_module#null#write_account_bind#0", {
                reportBindSuccess(it)
            })
            dismiss()
        }
    }

    @SuppressLint("RestrictedApi")
    private  fun initData() {
    }

    private  fun initStatusBar(rootView: View) {
    }

    /**
     * loginPhone is assigned last, but the watchers only use it after text changes, which happens
     * after this method has returned.
     */
    private fun initView(rootView : View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[158].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(rootView, this, 1266)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        sendCodeTv = rootView.findViewById(R.id.btn_send_code)
        //输入手机号
        val editSendPhone = rootView.findViewById<EditText>(R.id.edit_send_phone_code)
        editSendPhone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[147].toInt() shr 1 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(s, this, 1178)
                    if (proxyOneArg.isSupported) {
                        return
                    }
                }
                // Each phone edit re-evaluates sending. A valid number enables it only when no
                // send is busy; an invalid one disables it and dims the label.
                if (AccountService.instance.isPhoneNumberValid(s.toString())) {
                    canSendCode = !sendCodeBusy
                    sendCodeTv.setTextColor(Color.parseColor("#FF7A00"))
                } else {
                    canSendCode = false
                    // The 80 alpha prefix draws the same orange semi-transparent to show the label
                    // is disabled.
                    sendCodeTv.setTextColor(Color.parseColor("#80FF7A00"))
                }
            }
        })
        sendCodeTv.setOnClickListener {
            onSendCodeClick(editSendPhone, this, it)
        }

        //输入验证码

        editCode = rootView.findViewById<EditText>(R.id.edit_code)
        editCode.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[147].toInt() shr 3 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(s, this, 1180)
                    if (proxyOneArg.isSupported) {
                        return
                    }
                }
                // Both conditions are required: the code format must pass, and a token secret from
                // a successful code request must exist.
                if (AccountService.instance
                        .isVerifyCodeValid(s.toString())
                    && !StringUtil2.isEmpty(TraceIdHolder.getExtra())) {
                    canBind = true
                    loginPhone.setBackgroundDrawable(AppContextHolder.getResources().getDrawable(DrawableRes2.bg_phone_login_focus))
                } else {
                    canBind = false
                    loginPhone.setBackgroundDrawable(AppContextHolder.getResources().getDrawable(DrawableRes2.bg_phone_login_unfocus))

                }
            }
        })

        loginPhone = rootView.findViewById(R.id.btn_login_phone)
        loginPhone.setOnClickListener{
            onBindClick(this,it)
        }
    }

    /**
     * Builds a transparent-styled bottom-sheet dialog that closes on back or an outside tap, with
     * a dismiss animation and the dialog background color on its window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[156].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(savedInstanceState, this, 1254)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Dialog
            }
        }
        val dialog =
            KaraokeBottomSheetDialog(requireContext(), StyleRes2.bottom_sheet_dialog_transparent)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setLifecycleCallback(this)
        dialog.setCancelable(true)
        dialog.setDismissWithAnimation(true)

        dialog.window?.apply {
            setBackgroundDrawable(
                ColorDrawable(
                    Global.n()
                        .getColor(ColorRes2.dialog_background_color)
                )
            )
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 4 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 1261)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as View
            }
        }
        val rootView = inflater.inflate(R.layout.user_bind_phone_layout, container)

        // The sheet is three quarters of the cached screen width tall, e.g. a width of 1080 gives
        // 810.
        val height = (AppContext.getCachedWidth() * 3f / 4f).toInt()
        // The collapsed peek height is fixed at 360dp, independent of the computed layout height.
        setPeekHeight(DensityUtil.dpToPx(360))
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        initView(rootView)
        initStatusBar(rootView)
        initData()
        return rootView
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[162].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1298)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The timer is cancelled so no tick writes to a destroyed view. The secret is cleared so a
        // later dialog cannot enable binding with a stale value.
        super.onDestroy()
        sendCodeTimer?.cancel()
        sendCodeTimer = null
        TraceIdHolder.setExtra("")
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[159].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1275)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Reports the exposure event every time the dialog resumes, not only the first time it is
        // shown.
        super.onResume()
        ReportUtils.reportEvent("account_and_safe_page#half_bind_page#null#exposure#0", {
            reportBindExposure(it)
        })
    }
}
