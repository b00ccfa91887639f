/*
 * Opens the transparent Jalderel activity for the page name "t2" under Robolectric and checks both
 * the page it builds and the page's link back to its host. The test registers the appbusiness
 * route group before launch, then takes the KuiklyView out of the container and walks the page's
 * declarative view tree with all(). A click on the page's only button must leave the activity
 * finishing once the looper is idled.
 */
package com.tencent.kuikly.core.android

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.core.AppContextHolder2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.lordaren.lib_jalderel.container.JalderelTransparentActivity
import com.lordaren.lib_jalderel.container.KaraokeJalderelViewV2
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.compose.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.IdRes
import router.Router

/** A Jalderel page opened by its name is made from the app's page table and talks to its host. */
@RunWith(RobolectricTestRunner::class)
class JalderelCoreEntryTest {

    /**
     * Lists a view and then, depth first, every view under it; a view that is not a container
     * gives only itself.
     */
    private fun DeclarativeBaseView<*, *>.all(): List<DeclarativeBaseView<*, *>> =
        listOf(this) + ((this as? ViewContainer<*, *>)?.children?.flatMap { it.all() } ?: emptyList())

    @Test
    fun aPageOpenedByItsNameIsBuiltAndItsCloseButtonClosesItsContainer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        val intent = Intent(app, JalderelTransparentActivity::class.java).putExtra("pageName", "t2")
        val activity = Robolectric.buildActivity(JalderelTransparentActivity::class.java, intent).setup().get()
        // Idled before the container is searched, so that anything the activity posted during
        // setup has already run.
        shadowOf(Looper.getMainLooper()).idle()
        val pageView = activity.findViewById<ViewGroup>(IdRes.kr_container).getChildAt(0) as KaraokeJalderelViewV2
        val view = (0 until pageView.childCount).map { pageView.getChildAt(it) }.filterIsInstance<KuiklyView>().single()

        val page = view.pager!!
        assertEquals("T2Page", page.javaClass.simpleName)
        // The two texts are expected in tree order, and the second is the close button's label.
        assertEquals(listOf("This is T2 Page from sh-jalderel", "CLOSE"),
            page.all().filterIsInstance<TextView>().map { it.attr.props["text"] })

        assertFalse(activity.isFinishing)
        page.all().filterIsInstance<ButtonView>().single().event.fire("click")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
