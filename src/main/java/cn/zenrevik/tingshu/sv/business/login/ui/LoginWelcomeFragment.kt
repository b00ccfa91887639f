/*
 * Presents the login choices and sends each button to jumpToAuth with its own fixed code,
 * alongside the privacy-policy view and an optional debug entry. onCreateView builds the view and
 * schedules autoNavigateTask ten seconds later. onDestroy cancels that task, and onResume reports
 * a page exposure each time the page comes back.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.IdRes2
import app.resource.LayoutRes2
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.login.widget.AuthPrivacyPolicyView
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil
import router.Router

@Route(path = "/business_login/fragment/welcome")
class LoginWelcomeFragment : LoginBaseFragment() {

    @JvmField
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated against container without attaching, so layout params come from the parent
        // while the fragment manager adds the view itself.
        val rootView = inflater.inflate(LayoutRes2.fragment_auth_welcome, container, false)
        val authPrivacyPolicy = rootView.findViewById<AuthPrivacyPolicyView>(IdRes2.auth_privacy_policy_view)
        privacyPolicyView = authPrivacyPolicy
        // The field keeps the login_root child, not the whole inflated layout, which the local
        // name of the same spelling shadows.
        this.rootView = rootView.findViewById(IdRes2.login_root)
        rootView.findViewById<View>(IdRes2.btn_login_qq).setOnClickListener {
            jumpToAuth(200)
        }
        rootView.findViewById<View>(IdRes2.btn_login_wx).setOnClickListener {
            jumpToAuth(201)
        }
        rootView.findViewById<View>(IdRes2.btn_login_phone).setOnClickListener {
            jumpToAuth(10001)
        }
        // The login_content block shows only when loginContent is non-empty.
        rootView.findViewById<View>(IdRes2.login_content).visibility =
            if (StringUtil2.isEmpty(loginContent)) View.GONE else View.VISIBLE
        val wnsDebugView = rootView.findViewById<View>(IdRes2.wns_debug)
        // The debug entry is made visible only in debug builds, but its click handler is set
        // either way.
        if (AppContextHolder2.isDebug()) {
            wnsDebugView.visibility = View.VISIBLE
        }
        wnsDebugView.setOnClickListener {
            Router.getInstance().build("/business_wns_debug/wnsDebugAct").navigation()
        }
        // Removing before posting keeps at most one pending run if the view is created again;
        // 10000L is ten seconds.
        ThreadUtil.removeCallbacks(autoNavigateTask)
        ThreadUtil.postDelayed(autoNavigateTask, 10000L)
        return rootView
    }

    override fun getPageName(): String {
        return "LoginWelcomeFragment"
    }


    override fun onResume() {
        super.onResume()
        // Sent on every resume, not once per creation, and tagged with fromPage.
        ReportUtils.reportEvent("login_page#reads_all_module#null#exposure#0") {
            it.mInt1 = 0L
            it.mFromTag = fromPage
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThreadUtil.removeCallbacks(autoNavigateTask)
    }

    @JvmField
    val autoNavigateTask = Runnable {
        noop()
    }

    /** The auto-navigation task has nothing to do on this page. */
    private fun noop() {
    }

    companion object {
        private const val TAG = "LoginWelcomeFragment"
    }
}
