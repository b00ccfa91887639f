/*
 * Starts the global context holders, the router and the WNS client, then checks the login demo's
 * result text. That text must show the login manager's status and account uin in a fixed two-line
 * labelled format.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.login

import android.widget.TextView
import app.core.AppContextHolder2
import com.tencent.base.Global
import login.ServiceFactories
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DemoLoginActivityTest {

    @Test
    fun showsTheLoginManagersStateAndUid() {
        val app = RuntimeEnvironment.getApplication()
        // All four set-up calls run before the activity is built, so its start finds them ready.
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The login manager signs in over the WNS client the start brings up.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val activity = Robolectric.buildActivity(DemoLoginActivity::class.java).setup().get()
        val manager = ServiceFactories.getLoginManager()
        // The expected text is built from the same manager, so only the format is pinned, not
        // particular values.
        assertEquals(
            "当前登录状态:${manager.loginStatus}\n当前uid:${manager.accountUin}",
            activity.findViewById<TextView>(ViewIds.result_tv).text.toString()
        )
    }
}
