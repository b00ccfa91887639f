/*
 * Base class for login-flow fragments. In onCreate it reads launch extras from the host activity's
 * intent and attaches a LoginWelcomePresenter with them; the view setup wires a close button.
 * Login buttons go through jumpToAuth, which first requires privacy agreement, then reports the
 * click. It then opens a phone-login fragment, or passes the request to the presenter subject to a
 * click throttle.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.os.Bundle
import android.view.View
import app.resource.IdRes2
import cn.zenrevik.tingshu.sv.business.login.widget.AuthPrivacyPolicyView
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ClickThrottle
import com.lordaren.modular.component.framework.ui.BaseFragment
import login.ServiceFactories
import com.lordaren.modular.common.base.util.ToastUtil

open class LoginBaseFragment : BaseFragment() {

    var privacyPolicyView: AuthPrivacyPolicyView? = null
    val presenter = LoginWelcomePresenter()
    /**
     * 5000 ms window. Only login types that go to the presenter are throttled; the two phone
     * routes are not.
     */
    private val clickThrottle = ClickThrottle(5000L)
    var fromPage: String = "-1"
        private set
    var loginContent: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g("LoginBaseFragment", "onCreate")
        // Reads the "from_page" key, not the "fromPage" extra that LoginActivity injects, and
        // keeps "-1" when it is missing.
        fromPage = activity?.intent?.getStringExtra("from_page") ?: fromPage
        loginContent = activity?.intent?.getStringExtra("login_content") ?: loginContent
        val loginDirectUrl = activity?.intent?.getStringExtra("login_directurl") ?: ""
        val args: Bundle? = activity?.intent?.getBundleExtra("intent_key_arg_bundle")
        // The presenter is attached here, before any view exists, so jumpToAuth can call it later.
        presenter.attach(this, loginDirectUrl, args)
    }

    override fun onResume() {
        super.onResume()
        val startTime = System.currentTimeMillis()
        // checkLoginStatus only reads and logs the status, so the logged cost is just that lookup.
        checkLoginStatus()
        LogUtil.g(
            "LoginBaseFragment",
            "checkLoginStatus cost ${System.currentTimeMillis() - startTime}ms"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every subclass layout must contain btn_close; otherwise this call fails on a missing
        // view.
        view.findViewById<View>(IdRes2.btn_close).setOnClickListener {
            closeSelf()
        }
    }

    fun checkLoginStatus() {
        val loginStatus = ServiceFactories.getLoginManager().loginStatus
        LogUtil.g("LoginBaseFragment", "checkLoginStatus status:$loginStatus  mLoginFromPage $fromPage")
    }

    fun closeSelf() {
        // Does nothing once the fragment is no longer alive, so a late tap does not finish the
        // activity.
        if (!isAlive()) return
        activity?.finish()
    }

    fun jumpToAuth(loginType: Int, finishSelf: Boolean = false) {
        LogUtil.g(
            "LoginBaseFragment", " jumpToAuth: loginType=${loginType}, finishSelf=${finishSelf}"
        )
        // Type 204 skips the privacy agreement check.
        if (loginType != 204) {
            // When agreement is still missing, requestAgreement returns false and keeps the
            // lambda, which reruns jumpToAuth with the same arguments after the user agrees. When
            // privacyPolicyView is null the result is null, not false, so the flow goes on.
            if (privacyPolicyView?.requestAgreement {
                    LogUtil.g("LoginBaseFragment", "checkPolicyAllowed callback allowed")
                    jumpToAuth(
                        loginType, finishSelf
                    )
                } == false) {
                LogUtil.g("LoginBaseFragment", "checkPolicyAllowed false")
                return
            }
        }
        ReportUtils.reportEvent("login_page#reads_all_module#null#click#0") {
            // Maps the type to a report label, for example 201 to "wx"; 204 and any unlisted type
            // report "-1".
            it.mStr1 =
                when (loginType) {
                    200 -> "qq"
                    201 -> "wx"
                    10000 -> "phone"
                    10001 -> "phone_auto"
                    else -> "-1"
                }
        }
        when (loginType) {
            10000 -> startFragmentWithFlag("/business_login/fragment/phone_edit", finishSelf)
            10001 -> startFragmentWithFlag("/business_login/fragment/phone_auto", finishSelf)
            else -> {
                // A second tap within 5 s shows a toast and returns before the presenter is
                // called, although the click has already been reported above.
                if (!clickThrottle.isAllowed()) {
                    LogUtil.g("LoginBaseFragment", "点击过于频繁")
                    ToastUtil.show("点击过于频繁")
                    return
                }
                presenter.jumpToAuth(loginType)
            }
        }
    }

    override fun getPageName(): String {
        return "LoginBaseFragment"
    }

    // No-op by default
    fun updateView() {}

    companion object
}
