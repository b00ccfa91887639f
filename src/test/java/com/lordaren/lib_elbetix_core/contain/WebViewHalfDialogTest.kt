package com.lordaren.lib_elbetix_core.contain

import androidx.fragment.app.FragmentActivity
import com.lordaren.lib_elbetix_core.LibElbeTix
import com.tencent.base.Global
import elbetix.ElbeTixInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The half-screen web page: a bottom dialog over the page that opened it. */
@RunWith(RobolectricTestRunner::class)
class WebViewHalfDialogTest {

    /**
     * The page inside sizes the dialog by a share of the screen (a bad value keeps the size), and
     * the page closing closes the dialog, not the page under it.
     */
    @Test
    fun thePageSizesAndClosesItsDialog() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        ElbeTixInitializer.init(app, null, null)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LibElbeTix.startWeb(host, "https://web.example/half?_hwv=1", null, null)
        ShadowLooper.idleMainLooper()

        val dialog = host.supportFragmentManager.findFragmentByTag("HalfWeb") as WebViewHalfDialog
        val page = dialog.childFragmentManager.fragments.single() as KaraWebviewDialogFragment
        val screenHeight = host.resources.displayMetrics.heightPixels
        assertEquals(screenHeight / 2, dialog.dialog!!.window!!.attributes.height)

        page.setWindow(null, "30", null)
        assertEquals((screenHeight * 30f / 100).toInt(), dialog.dialog!!.window!!.attributes.height)
        page.setWindow(null, "130", "not a colour")
        assertEquals((screenHeight * 30f / 100).toInt(), dialog.dialog!!.window!!.attributes.height)

        assertTrue(dialog.isAdded)
        page.finish()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
        assertFalse(host.isFinishing)
    }

    /** Made again by the system, the dialog shows the one page it kept, which still closes it. */
    @Test
    fun theDialogMadeAgainKeepsItsOnePage() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        ElbeTixInitializer.init(app, null, null)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LibElbeTix.startWeb(controller.get(), "https://web.example/half?_hwv=1", null, null)
        ShadowLooper.idleMainLooper()

        controller.recreate()
        ShadowLooper.idleMainLooper()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("HalfWeb") as WebViewHalfDialog
        val page = dialog.childFragmentManager.fragments.single() as KaraWebviewDialogFragment
        assertSame(dialog.view, page.requireView().parent)
        page.finish()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }
}
