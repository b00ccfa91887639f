package cn.zenrevik.tingshu.sv.business.login.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import account.AccountCache
import app.resource.IdRes2
import com.tencent.wns.data.AccountInfo
import com.tencent.wns.data.UserId
import kk.design.KKTextView
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import app.core.AppContextHolder2
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** What the start sets up before any page: the app context, the router and the WNS client. */
    private fun startEnv() {
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The app service's group (the app part's) waits with the start-up tasks; its one provider,
        // which the page's reports read, is registered by itself.
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER,
                AppServiceImpl::class.java, "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        })
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    @Test
    fun takesItsSourcePageFromTheIntentAndReportsCancelByDefault() {
        startEnv()
        val intent = Intent(app, LoginActivity::class.java).putExtra("fromPage", "my_page")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        assertEquals("my_page", activity.fromPage)
        // Leaving without logging in reports a cancel to the caller.
        activity.finish()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun keepsTheDefaultSourcePageWithoutTheExtra() {
        startEnv()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("-1", activity.fromPage)
    }

    @After
    fun forgetTheAccounts() {
        AccountCache.getInstance().removeAccounts(listOf("u7"), null)
    }

    /** Asked for the recent account, the recent-user page shows the account the WNS service keeps. */
    @Test
    fun theRecentUserPageShowsTheKeptAccount() {
        startEnv()
        AccountCache.getInstance().setAccountInfo("u7", AccountInfo().apply {
            userId = UserId("u7", 7L)
            nickName = "七"
            loginType = 1
        })
        val recent = Intent(app, LoginActivity::class.java).putExtra("recent", true)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, recent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.filterIsInstance<LoginRecentUserFragment>().single()
        assertEquals("u7 七", page.requireView().findViewById<KKTextView>(IdRes2.tv_recent_user).text.toString())
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<LoginWelcomeFragment>().size)
    }

    /**
     * The welcome page (or, asked for the recent account, the recent-user page, which with no saved
     * account hands on to the welcome page) leads, once the agreements are ticked, to the one-click
     * phone login, whose other-number button puts the phone edit page in its place.
     */
    @Test
    fun theWelcomePagesLeadToThePhoneLoginPages() {
        startEnv()
        val recent = Intent(app, LoginActivity::class.java).putExtra("recent", true)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, recent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fm = activity.supportFragmentManager
        val welcome = fm.fragments.filterIsInstance<LoginWelcomeFragment>().single()

        welcome.requireView().findViewById<View>(IdRes2.login_privacy_policy_cb).performClick()
        welcome.requireView().findViewById<View>(IdRes2.btn_login_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val auto = fm.fragments.filterIsInstance<LoginPhoneAutoFragment>().single()

        auto.requireView().findViewById<View>(IdRes2.login_privacy_policy_cb).performClick()
        auto.requireView().findViewById<View>(IdRes2.mn_login_btn_switch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fm.fragments.filterIsInstance<LoginPhoneEditFragment>().size)
        assertEquals(0, fm.fragments.filterIsInstance<LoginPhoneAutoFragment>().size)
    }
}
