/*
 * Types an address into the web view demo and taps jump. It then builds the web container from the
 * started intent and checks that its page got the trimmed address and began loading.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.webview

import android.os.Looper
import android.widget.EditText
import com.lordaren.modular.component.webview.ui.KaraWebView
import com.lordaren.modular.component.webview.ui.WebViewContainerActivity
import com.tencent.base.Global
import core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DemoWebViewActivityTest {

    @Test
    fun theJumpButtonOpensTheTypedUrlInAWebPage() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setApplicationContext(app)
        Global.z(app)
        Router.init(app)
        val demo = Robolectric.buildActivity(DemoWebViewActivity::class.java).setup().get()
        // The spaces around the address are deliberate: the page later reports it without them.
        demo.findViewById<EditText>(ViewIds.url).setText(" https://example.com/demo ")
        demo.findViewById<android.view.View>(ViewIds.jump_btn).performClick()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewContainerActivity::class.java.name, intent.component?.className)
        val container = Robolectric.buildActivity(WebViewContainerActivity::class.java, intent).setup().get()
        // Runs the work posted while the container started, so its fragment is attached and the
        // load has begun.
        shadowOf(Looper.getMainLooper()).idle()
        // the container shows the web page only when the caller names its fragment
        val page = container.supportFragmentManager.fragments.single() as KaraWebView
        assertEquals("https://example.com/demo", page.lastBridgeCallback)
        // A load time above zero shows the load was actually started.
        assertTrue(page.mLoadUrlTime > 0)
    }
}
