/*
 * Sets up the app context, the router and an in-process WNS client before each test, then checks
 * the account service reached through AccountService.instance. It must be AccountServiceImpl and
 * open the login page from the activity held as the current one. The tests also cover how it
 * answers while signed out, its phone and code checks, and the saved anonymous uid.
 */
package cn.zenrevik.tingshu.sv.business.login.service

import android.app.Application
import android.content.ComponentName
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import androidx.appcompat.app.AppCompatActivity
import app.core.AppContextHolder2
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.business.login.ui.LoginActivity
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import login.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class AccountServiceImplTest {

    /**
     * One application is shared by the setup and every test in the class.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The login state comes from the login manager, over the WNS client the app starts.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    @Test
    fun servedByItsRouteAndOpensTheLoginPageFromTheActivityInFront() {
        val service = AccountService.instance
        assertTrue(service is AccountServiceImpl)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The service starts the login page from the activity held here, so the started intent is
        // read from this activity's shadow.
        LifecycleDispatcher.getInstance().activityRef = WeakReference(activity)

        service.gotoLogin("mine_tab", "desc")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // The two gotoLogin arguments arrive as the extras from_page and login_content.
        assertEquals("mine_tab", started.getStringExtra("from_page"))
        assertEquals("desc", started.getStringExtra("login_content"))
    }

    @Test
    fun signedOutStateAndWhatItBlocks() {
        val service = AccountService.instance
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LifecycleDispatcher.getInstance().activityRef = WeakReference(activity)

        // A fresh test starts signed out, with an empty uid.
        assertFalse(service.isLoggedIn)
        assertEquals("", service.uid)
        // Signed out: the account check and the page login block stop the caller and open the
        // login page, and forceEnterLogin=false (keep a logged-in user out) opens it too.
        assertFalse(service.navigateToAccount("mine_tab"))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(service.showLoginBlock(AccountService.BlockMode.PAGE, "mine_tab"))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        service.gotoLogin("mine_tab", forceEnterLogin = false)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun phoneNumberAndCodeRulesAndTheLastAnonymousUid() {
        val service = AccountService.instance
        // The 11-digit number starting with 1 passes; the same length starting with 2, ten digits,
        // or null fail.
        assertTrue(service.isPhoneNumberValid("13800138000"))
        assertFalse(service.isPhoneNumberValid("23800138000"))
        assertFalse(service.isPhoneNumberValid("1380013800"))
        assertFalse(service.isPhoneNumberValid(null))
        // Six digits pass; a letter among them or an empty string fails.
        assertTrue(service.isVerifyCodeValid("123456"))
        assertFalse(service.isVerifyCodeValid("12a456"))
        assertFalse(service.isVerifyCodeValid(""))

        // With no anonymous uid saved the result is empty; after saveAnonymousUid it is the saved
        // string.
        assertEquals("", service.getLastAnonymousUidString())
        UserInfoManager.saveAnonymousUid("2500000001")
        assertEquals("2500000001", service.getLastAnonymousUidString())
    }
}
