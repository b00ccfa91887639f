/*
 * Shows which phone, WeChat and QQ accounts are bound to the current login, and lets the user bind
 * missing ones or open account deletion. loadData runs getBindData on an IO coroutine; it asks for
 * bind info on open types 1, 3 and 2, then passes each successful entry to showBindInfo on the
 * main thread, which sets the row text and its bound flag. Tapping an unbound WeChat or QQ row
 * starts a social login through loginForBind. On success the result becomes a WebAppBindReq sent
 * by bindAccount, which on iRet 0 updates the row, reports the event and reloads the data. The
 * three bound flags are set only by showBindInfo and read by the click handlers.
 */
package cn.zenrevik.tingshu.sv.business.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.zenrevik.tingshu.sv.business.user.databinding.UserBindAccountFragmentBinding
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.socialsdkcore.manager.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.wns.WnsRequester
import evletor.WebAppBindReq
import evletor.WebAppBindRsp
import evletor.WebAppGetBindReq
import evletor.WebAppGetBindRsp
import app.request.RequestSender
import app.request.RequestSender.RequesterResult
import router.Router
import social.LoginResult
import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_user/mine/account_list/fragment")
class UserBindAccountFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. showBindInfo is public and writes to these views, so calling it
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: UserBindAccountFragmentBinding

    /**
     * These flags are only ever set to true in this code. Once a row counts as bound, it stays
     * bound for the fragment's lifetime, and its click shows the limit toast.
     */
    private var phoneBound = false
    private var wxBound = false
    private var qqBound = false

    /**
     * Read once when the fragment is constructed. The click handlers compare it with "1" for the
     * WeChat row and "0" for the QQ row, and refuse a bind on a match.
     */
    private var loginType = AccountService.instance.getLoginType()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewBinding = UserBindAccountFragmentBinding.inflate(inflater, container, false)
        initClickListeners()
        // onResume calls loadData too, so the first display sends two get_bind requests.
        loadData()
        return mViewBinding.root
    }

    override fun onResume() {
        super.onResume()
        refreshView()
        loadData()
        ReportUtils.reportEvent("account_and_safe_page#reads_all_module#null#exposure#0")
    }

    private fun refreshView() {}

    private fun loadData() {
        // The request runs on IO, and getBindData switches to Main before touching views. Because
        // it is tied to lifecycleScope, the job is cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            getBindData()
        }
    }

    override fun getPageName(): String {
        return "UserBindAccountFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initClickListeners() {
        mViewBinding.bindPhoneLayout.setOnClickListener {
            if (AccountService.instance.isPhoneLogin()) {
                showCannotChangeToast()
            } else if (!phoneBound) {
                // The bind-click report is sent right after the phone screen opens, whatever the
                // user then does there.
                BindPhoneFragment.show2(this)
                bindPhone()
            } else {
                showChangeLimitToast()
            }
        }
        mViewBinding.bindWxLayout.setOnClickListener {
            if (loginType == "1") {
                showCannotChangeToast()
            } else if (!wxBound) {
                // If WeChat is not installed, the click ends here with no login and no report.
                if (!AccountService.instance.checkWxInstalled()) {
                    return@setOnClickListener
                }
                // 201: WeChat bind login
                loginForBind(201)
                // Only reports the click. Login has just started, so this fires whether the login
                // later succeeds, fails or is cancelled.
                bindWx()
            } else {
                showChangeLimitToast()
            }
        }
        mViewBinding.bindQqLayout.setOnClickListener {
            if (loginType == "0") {
                showCannotChangeToast()
            } else if (!qqBound) {
                // 200: QQ bind login
                loginForBind(200)
                bindQq()
            } else {
                showChangeLimitToast()
            }
        }
        mViewBinding.logoffLayout.setOnClickListener {
            cancalAccount()
        }
        mViewBinding.titleBar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun cancalAccount() {
        // Reports the click first, then routes to the container page with the deletion URL as
        // jumpUrl.
        ReportUtils.reportEvent("account_and_safe_page#account_cancel_option#null#click#0")
        Router.getInstance().build("/evvivoModule/container")
            .withString("jumpUrl", "https://app.example?evvivo=deleteAccount").navigation()
    }

    private fun showCannotChangeToast() {
        ToastUtil.show(Toast.LENGTH_SHORT, "当前登录账号不能换绑")
    }

    private fun showChangeLimitToast() {
        ToastUtil.show(Toast.LENGTH_SHORT, "您当前的账号60天内只能换绑一次")
    }

    private fun bindPhone() {
        ReportUtils.reportEvent("account_and_safe_page#account_bind_option#null#click#0") {
            it.mStr1 = "phone"
        }
    }

    /**
     * type selects the row: 1 phone, 3 WeChat, 2 QQ, and any other value is ignored. time is
     * compared with now in seconds, and the flag is set only when time is 0 or still in the
     * future. Example: time now+3600 marks the row bound. time now-1 sets only the text, so a tap
     * starts a new bind.
     */
    fun showBindInfo(type: Int, name: String?, time: Long = 0) {
        val now = System.currentTimeMillis() / 1000
        LogUtil.g(
            TAG,
            " type " + type + " name " + name + " time " + time + " now " + now + "  time " + time
        )

        when (type) {
            1 -> {
                mViewBinding.phoneText.setText(name)
                if (time == 0L || now < time) {
                    phoneBound = true
                }
            }
            3 -> {
                mViewBinding.wxText.setText(name)
                if (time == 0L || now < time) {
                    wxBound = true
                }
            }
            2 -> {

                mViewBinding.qqText.setText(name)
                if (time == 0L || now < time) {
                    qqBound = true
                }
            }
        }
    }

    private fun bindWx() {
        ReportUtils.reportEvent("account_and_safe_page#account_bind_option#null#click#0") {
            it.mStr1 = "wx"
        }
    }

    private fun bindQq() {
        ReportUtils.reportEvent("account_and_safe_page#account_bind_option#null#click#0") {
            it.mStr1 = "qq"
        }
    }

    private fun loginForBind(loginFrom: Int) {
        LoginManager.login(loginFrom) { activity, loginResult ->
            LogUtil.g(
                TAG,
                "login onState, state:" + loginResult.state + " loginType " + loginFrom
            )
            // states: 2 success, 3 error, 4 cancel
            when (loginResult.state) {
                4 -> LogUtil.b(TAG, "wxLogin cancel: ")
                3 -> LogUtil.b(TAG, "wxLogin error: " + loginResult.error.message)
                2 -> {
                    // The switch to the main thread happens before loginFrom picks the bind
                    // method. That method then launches its own IO coroutine for the request.
                    ThreadUtil.runOnMainThread {
                        when (loginFrom) {
                            201 -> bindWxAccount(
                                loginResult
                            )
                            200 -> bindQqAccount(loginResult)
                        }
                    }
                }
            }

        }
    }

    private suspend fun getBindData() {

        var req: WebAppGetBindReq = WebAppGetBindReq()
        // These open types match the keys showBindInfo handles. eBindType 1 matches the bind
        // requests.
        req.vecOpenType = arrayListOf<Int>(1, 3, 2)
        req.eBindType = 1;


        var rsp: RequesterResult<WebAppGetBindReq, WebAppGetBindRsp> =
            WnsRequester.getDefault().send("dj.account.webapp.get_bind", req, false)
        // A null response returns silently and leaves the rows as they were.
        val response = rsp.getResponse() ?: return
        LogUtil.g(
            TAG,
            "response getbindrsp success " + response.mapSucc?.size + " fail " + response.mapFail?.size + ""
        )
        withContext(Dispatchers.Main) {
            response.mapSucc?.forEach {
                LogUtil.g(
                    TAG,
                    "key " + it.key + " name " + it.value.strName + "  time " + it.value.uNextTime + " "
                )
                showBindInfo(it.key, it.value.strName, it.value.uNextTime)
            }
        }

    }


    private suspend fun bindAccount(req: WebAppBindReq, name: String?) {
        var rsp: RequesterResult<WebAppBindReq, WebAppBindRsp> =
            WnsRequester.getDefault().send("dj.account.webapp.bind", req, true)
        val response = rsp.getResponse()

        if (response == null) {
            LogUtil.g(
                TAG,
                "error mCode " + rsp.code + " msg " + rsp.mMessage + " mResponseCode " + rsp.responseCode
            )
            // The code -11523 gets a specific message. Any other failure shows the server message
            // followed by the response code.
            if (rsp.responseCode == -11523) {
                ToastUtil.showText("绑定失败：账号已绑定其他账号")
            } else {
                ToastUtil.showText(rsp.mMessage + " " + rsp.responseCode)
            }
            return
        }

        LogUtil.g(TAG, "response WebAppBindRsp " + response.iRet + " name " + name + " ")

        // A non-zero iRet returns with no toast and no change to the view.
        if (response.iRet != 0) {
            return
        }
        withContext(Dispatchers.Main) {
            // time takes its default of 0, so the row is marked bound at once. The loadData call
            // below then refetches the server's values.
            showBindInfo(req.eOpenType, name)
            ReportUtils.reportEvent("all_page#all_module#null#write_account_bind#0") {
                // Stays "-1" for any open type other than 2 or 3.
                var tp: String = "-1"
                when (req.eOpenType) {
                    2 -> {
                        tp = "qq"
                    }
                    3 -> {
                        tp = "wx"
                    }
                }
                it.mStr1 = tp
                it.mStr2 = "new"
            }
            loadData()
        }
    }

    private fun bindWxAccount(loginResult: LoginResult?) {
        var req = WebAppBindReq()
        req.eBindType = 1;
        // WeChat sends only the auth code as the token, while QQ sends both openid and access
        // token. A null loginResult leaves these fields null.
        req.eOpenType = 3;
        req.strToken = (loginResult?.wxAuthCode);
        lifecycleScope.launch(Dispatchers.IO) {
            bindAccount(req, loginResult?.socialUser?.userNickName)
        }
    }

    private fun bindQqAccount(loginResult: LoginResult?) {
        var req = WebAppBindReq()
        req.eBindType = 1;
        req.eOpenType = 2;
        req.strOpenID = loginResult?.accessToken?.openid;
        req.strToken = loginResult?.accessToken?.access_token;
        lifecycleScope.launch(Dispatchers.IO) {
            bindAccount(req, loginResult?.socialUser?.userNickName)
        }
    }

    companion object {
        private const val TAG = "UserBindAccountFragment"
    }

}
