/*
 * Opens the WNS debug page by its route and works two of its switches. Each row click must invert
 * the agent's stored flag and the row's check box together. Each flag is read before its click, so
 * the checks hold whatever value it starts at.
 */
package cn.zenrevik.tingshu.sv.business.wns.debug

import android.widget.LinearLayout
import app.core.AppContextHolder2
import app.wns.agent.BaseWnsSwitchEnvironmentAgent
import com.tencent.base.Global
import kk.design.KKCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import res.R
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class ServerSettingTest {

    @Test
    fun routeOpensThePageAndItsRowsSwitchTheStoredFlags() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        // The page works on the WNS client the start brings up.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        Router.init(app)
        // Given the application as context, the route starts the activity, which the shadow
        // records rather than runs.
        Router.getInstance().build("/business_wns_debug/wnsDebugAct").navigation(app)
        assertEquals(ServerSetting::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The page's environment list fetch (a network call on an AsyncTask) stays queued: it would
        // reach the page from its worker after the test.
        ShadowPausedAsyncTask.overrideExecutor(PausedExecutorService())
        // The activity is built directly rather than from the recorded intent.
        val page = Robolectric.buildActivity(ServerSetting::class.java).setup().get()
        val proxyRow = page.findViewById<LinearLayout>(R.id.server_setting_item_set_webview_proxy)
        val proxyBox = page.findViewById<KKCheckBox>(R.id.server_setting_item_set_webview_proxy_checkbox)
        val before = BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()
        proxyRow.performClick()
        assertEquals(!before, BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled())
        assertEquals(!before, proxyBox.isChecked)
        // The check box writes the flag itself too.
        proxyBox.isChecked = before
        assertEquals(before, BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled())

        val colorRow = page.findViewById<LinearLayout>(R.id.server_setting_item_set_color_flag)
        val colorBox = page.findViewById<KKCheckBox>(R.id.server_setting_item_set_color_flag_checkbox)
        val colorBefore = BaseWnsSwitchEnvironmentAgent.isWnsColorEnabled()
        colorRow.performClick()
        // For the colour flag, the stored value only has to change, while the box must show the
        // opposite of the starting value.
        assertTrue(colorBefore != BaseWnsSwitchEnvironmentAgent.isWnsColorEnabled())
        assertEquals(!colorBefore, colorBox.isChecked)
        // Neither click closes the page.
        assertFalse(page.isFinishing)
    }
}
