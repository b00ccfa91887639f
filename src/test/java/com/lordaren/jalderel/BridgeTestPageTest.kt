/*
 * Opens the Kuikly page "BridgeTestPage" in JalderelTransparentActivity once the app context,
 * router, ARouter group and Jalderel manager are set up. It then drives the page as a user would,
 * typing "t1" into the text area and firing click on the button labelled jump. The jump starts an
 * activity whose pageName extra is the typed text and stores that text in the
 * KRSharedPreferencesModule preferences. A second open shows the text in the text area again.
 * Views are found by walking the declarative tree with all().
 */
package com.lordaren.jalderel

import android.content.Context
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
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import com.tencent.kuikly.core.views.TextAreaEvent
import com.tencent.kuikly.core.views.TextAreaText
import com.tencent.kuikly.core.views.TextAreaView
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.compose.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.IdRes
import router.Router
import jalderel.JalderelManager
import app.runtime.LifecycleDispatcher
import java.lang.ref.WeakReference

/** The bridge test page, opened by its name: a typed page name is opened on jump and comes back the next time. */
@RunWith(RobolectricTestRunner::class)
class BridgeTestPageTest {

    /**
     * Flattens a view and its descendants depth-first, the view itself first, so filterIsInstance
     * can search a whole page. A view that is not a ViewContainer ends its branch.
     */
    private fun DeclarativeBaseView<*, *>.all(): List<DeclarativeBaseView<*, *>> =
        listOf(this) + ((this as? ViewContainer<*, *>)?.children?.flatMap { it.all() } ?: emptyList())

    /**
     * Holds the activity from the latest open(). The jump check reads started activities from it,
     * so it is read before the second open() replaces it.
     */
    private lateinit var activity: JalderelTransparentActivity

    /**
     * Builds the activity with the page name as an extra and registers it with the dispatcher.
     * Idling the main looper lets the page be built. It then takes the first child of kr_container
     * and returns the pager of the single KuiklyView among that child's children; single() throws
     * if there is none or more than one.
     */
    private fun open(): Pager {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, JalderelTransparentActivity::class.java).putExtra("pageName", "BridgeTestPage")
        activity = Robolectric.buildActivity(JalderelTransparentActivity::class.java, intent).setup().get()
        LifecycleDispatcher.getInstance().activityRef = WeakReference(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val pageView = activity.findViewById<ViewGroup>(IdRes.kr_container).getChildAt(0) as KaraokeJalderelViewV2
        val view = (0 until pageView.childCount).map { pageView.getChildAt(it) }.filterIsInstance<KuiklyView>().single()
        return view.pager!!
    }

    @Test
    fun aPageNameTypedAndJumpedToIsOpenedAndRestoredNextTime() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // Registers the appbusiness route group with ARouter directly.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        JalderelManager.init()
        val page = open()
        // The first TextView in depth-first order is the page's title.
        assertEquals("Bridge 测试页面(android)", page.all().filterIsInstance<TextView>().first().attr.props["text"])
        // Firing TEXT_DID_CHANGE with a TextAreaText hands the page typed text without a keyboard.
        page.all().filterIsInstance<TextAreaView>().single().event.fire(TextAreaEvent.TEXT_DID_CHANGE, TextAreaText("t1"))
        // The button is chosen by a TextView reading "jump" anywhere beneath it. single fails if
        // no button, or more than one, has it.
        page.all().filterIsInstance<ButtonView>()
            .single { b -> b.all().any { it is TextView && it.attr.props["text"] == "jump" } }
            .event.fire("click")
        shadowOf(Looper.getMainLooper()).idle()

        // This still reads the first activity, since the second open() has not run yet.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("t1", started.getStringExtra("pageName"))
        assertEquals("t1", app.getSharedPreferences("KRSharedPreferencesModule", Context.MODE_PRIVATE)
            .getString("Jalderel_BridgeTestPage_jumpText", null))
        // A new activity is built, and the text it shows can only come from what was saved to
        // preferences above.
        assertEquals("t1", open().all().filterIsInstance<TextAreaView>().single().attr.props["text"])
    }
}
