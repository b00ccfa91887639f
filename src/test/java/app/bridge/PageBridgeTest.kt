/*
 * Sets up the app context, the router and the router adapter. A render view delegator then
 * registers its modules into a RenderExport, and the router module is taken from it as a
 * PageBridge. A Robolectric activity serves as both the module's context and the lifecycle
 * dispatcher's current activity. openPage is checked through the activity's started intents and
 * closePage through its finishing state. The main looper is idled after each openPage so posted
 * work runs before the check.
 */
package app.bridge

import app.adapter.RouterAdapter
import app.callback2.JalderelRenderViewDelegator
import android.os.Looper
import app.core.AppContextHolder2
import app.runtime.LifecycleDispatcher
import com.lordaren.lib_jalderel.container.JalderelTransparentActivity
import com.lordaren.modular.component.framework.ui.BaseActivity
import ik.RenderExport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registry.KuiklyRegistry
import router.Router
import java.lang.ref.WeakReference

/** A page's router calls reach the router module that the render view's delegator registers. */
@RunWith(RobolectricTestRunner::class)
class PageBridgeTest {

    @Test
    fun openPageOpensTheNamedPageAndClosePageFinishesTheHost() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // The adapter is set on the registry before the module is created or called.
        KuiklyRegistry.setRouterAdapter(RouterAdapter)
        val export = RenderExport()
        JalderelRenderViewDelegator("page").registerExternalModule(export)
        val module = export.module("KRRouterModule") as PageBridge
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        module.context = host
        // The module's context and the dispatcher's current activity are the same host, so
        // whichever one the bridge uses, a started intent shows up on this host's shadow.
        LifecycleDispatcher.getInstance().activityRef = WeakReference(host)

        // An empty pageName starts nothing, so after idling no intent has been recorded.
        module.call("openPage", """{"pageName":""}""", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(host).nextStartedActivity)
        module.call("openPage", """{"pageName":"RankPage","pageData":{"from":"test"}}""", null)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(host).nextStartedActivity
        // The named page opens in JalderelTransparentActivity. pageData rides along in the JSON,
        // but only the target class is checked.
        assertEquals(JalderelTransparentActivity::class.java.name, intent.component?.className)

        assertFalse(host.isFinishing)
        // closePage takes no arguments and finishes the host at once, so no idling is needed
        // before the check.
        module.call("closePage", null, null)
        assertTrue(host.isFinishing)
    }
}
