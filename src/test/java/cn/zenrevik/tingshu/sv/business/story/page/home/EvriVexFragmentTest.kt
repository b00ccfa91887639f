package cn.zenrevik.tingshu.sv.business.story.page.home

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lordaren.modular.component.framework.ui.BaseActivity
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.home.HomeTabController
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.lordaren.lib_jalderel.container.KaraokeJalderelViewV2
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The story tab's page (the home tab's story channel, by its route): its Jalderel page "StorySquarePage" in the fragment's own container. */
@RunWith(RobolectricTestRunner::class)
// A phone's density: DisplayUtil keeps the first density it reads for the whole run.
@Config(qualifiers = "xhdpi")
class EvriVexFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The app's service (its table comes with the app's root table, which waits for the start).
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        // The page asks the host for the uid, which the account service reads over the WNS client: started as the app does.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        HomeTabController.tabIcons.clear()
    }

    private fun <T : View> ViewGroup.child(type: Class<T>): T? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { type.isInstance(it) }?.let(type::cast)

    private fun kuiklyViewOf(fragment: EvriVexFragment): KuiklyView {
        val container = fragment.getRootView() as ViewGroup
        val pageView = assertNotNullAndGet(container.child(KaraokeJalderelViewV2::class.java))
        return assertNotNullAndGet(pageView.child(KuiklyView::class.java))
    }

    private fun <T> assertNotNullAndGet(value: T?): T {
        assertNotNull(value)
        return value!!
    }

    @Test
    fun attachesItsPageInItsContainerAndTellsItWhereTheUserCameFrom() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The home tab's story channel opens the page by its route.
        val fragment = Router.getInstance().build("/business_story/home/fragment").navigation() as EvriVexFragment
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val page = kuiklyViewOf(fragment)
        assertSame(fragment.getRootView(), page.parent.parent)
        assertEquals("StorySquarePage", page.pageName)
        assertEquals("-1", page.pageData["fromPage"])
        assertEquals(true, page.pageData["supportLoadingView"])
        assertEquals(KuiklyView.State.RESUMED, page.state)
        // The event queued before the page was ready reaches it once it is.
        assertEquals(listOf("StorySquarePage" to mapOf("eventType" to "refreshFromPage", "fromPage" to "-1")), page.sentEvents)
    }

    @Test
    fun aTabIconSourceIsSentOnceAndTheNextResumeFallsBackToNone() {
        HomeTabController.INSTANCE.putTabIcon(600, "push_icon")
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val fragment = EvriVexFragment()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val page = kuiklyViewOf(fragment)
        assertEquals("push_icon", page.sentEvents.last().second["fromPage"])

        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(KuiklyView.State.PAUSED, page.state)
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("-1", page.sentEvents.last().second["fromPage"])
        assertEquals(KuiklyView.State.RESUMED, page.state)
    }
}
