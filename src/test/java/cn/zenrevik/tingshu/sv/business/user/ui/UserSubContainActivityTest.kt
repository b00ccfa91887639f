/*
 * Covers the account sub-container activity. The first test checks the checkAsync flag the
 * activity reads from its launch intent. The second test sets up the context, MMKV, router and an
 * in-process WNS client, then follows the intent the route starts into a real activity. It ends by
 * tapping the cancel-account row and checking which web container is launched.
 */
package cn.zenrevik.tingshu.sv.business.user.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.evvivo.EvvivoContainerActivity
import cn.zenrevik.tingshu.sv.business.user.UserBindAccountFragment
import cn.zenrevik.tingshu.sv.business.user.databinding.UserBindAccountFragmentBinding
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class UserSubContainActivityTest {

    /**
     * The Robolectric application, fetched once when the test instance is made.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun accountListTakesCheckAsyncFromItsIntent() {
        Router.init(app)
        val intent = Intent(app, UserSubContainActivity::class.java).putExtra("checkAsync", true)
        assertTrue(Robolectric.buildActivity(UserSubContainActivity::class.java, intent).setup().get().checkAsync)
        // Without the extra, the flag falls back to false.
        assertFalse(Robolectric.buildActivity(UserSubContainActivity::class.java).setup().get().checkAsync)
    }

    /** Opened by its route, as the settings' account row opens it: the account list page, whose cancel-account row opens the web page for it. */
    @Test
    fun theAccountListRouteShowsTheBindAccountPage() {
        Global.z(app)
        AppContextHolder2.init(app)
        MMKV.initialize(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // Earlier started intents are cleared, so nextStartedActivity returns the one this route
        // starts.
        shadowOf(app).clearNextStartedActivities()
        // No context is passed, so the router starts the activity from the application; the shadow
        // records the intent instead of running it.
        Router.getInstance().build("/business_user/mine/account_list").navigation()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UserSubContainActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(UserSubContainActivity::class.java, intent).setup().get()
        // The page fragment is attached by queued work, so idling runs that work before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<UserBindAccountFragment>().single()

        // A fresh binding on the fragment's root view gives access to the row.
        UserBindAccountFragmentBinding.bind(page.requireView()).logoffLayout.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(EvvivoContainerActivity::class.java.name, web.component!!.className)
        // The web page's address travels in the jumpUrl extra.
        assertEquals("https://app.example?evvivo=deleteAccount", web.getStringExtra("jumpUrl"))
    }
}
