package cn.zenrevik.tingshu.sv.business.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.IdRes2
import app.resource.LayoutRes2
import cn.zenrevik.tingshu.sv.business.login.widget.AuthPrivacyPolicyView
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

/**
 * One-click login with the phone's own number: the number is authorised through the carrier (login
 * type 10001). Another number goes to the phone edit page; QQ and WeChat stay offered below.
 */
@Route(path = "/business_login/fragment/phone_auto")
class LoginPhoneAutoFragment : LoginBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutRes2.fragment_auth_phone_auto, container, false)
        privacyPolicyView = view.findViewById<AuthPrivacyPolicyView>(IdRes2.auth_privacy_policy_view)
        view.findViewById<View>(IdRes2.mn_login_btn_submit).setOnClickListener {
            loginWithThisPhone()
        }
        view.findViewById<View>(IdRes2.mn_login_btn_switch).setOnClickListener {
            // Another number replaces this page with the phone edit page.
            jumpToAuth(10000, true)
        }
        view.findViewById<View>(IdRes2.btn_login_qq).setOnClickListener {
            jumpToAuth(200)
        }
        view.findViewById<View>(IdRes2.btn_login_wx).setOnClickListener {
            jumpToAuth(201)
        }
        return view
    }

    /**
     * Asks for the agreements first, like every other login type; once they are accepted the
     * carrier authorisation starts.
     */
    private fun loginWithThisPhone() {
        if (privacyPolicyView?.requestAgreement { loginWithThisPhone() } == false) {
            LogUtil.g(TAG, "loginWithThisPhone: waiting for the agreements")
            return
        }
        view?.findViewById<View>(IdRes2.mn_login_loading)?.visibility = View.VISIBLE
        presenter.jumpToAuth(10001)
    }

    override fun onResume() {
        super.onResume()
        ReportUtils.reportEvent("login_page_phone_auto#reads_all_module#null#exposure#0")
    }

    override fun getPageName(): String {
        return "LoginPhoneAutoFragment"
    }

    companion object {
        private const val TAG = "LoginPhoneAutoFragment"
    }
}
