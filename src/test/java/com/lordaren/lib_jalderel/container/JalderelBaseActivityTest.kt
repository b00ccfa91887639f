/*
 * Opens a Jalderel page as an activity and follows it from the open request to the close request.
 * JalderelManager.openActivity on a host activity starts a JalderelTransparentActivity; built from
 * that intent, its container holds a KaraokeJalderelViewV2 whose one KuiklyView carries the page
 * name and is resumed. RouterAdapter.closePage then takes JSON naming a page: JSON naming another
 * page leaves the activity running, and JSON with this page's name and tag finishes it. The
 * context holder, Router and the ARouter route group are set up before the host is built.
 */
package com.lordaren.lib_jalderel.container

import android.os.Looper
import android.view.ViewGroup
import app.adapter.RouterAdapter
import app.core.AppContextHolder2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import jalderel.JalderelManager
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

/** A Jalderel page opened as an activity shows in the activity's container and closes by its tag. */
@RunWith(RobolectricTestRunner::class)
class JalderelBaseActivityTest {

    @Test
    fun aPageOpenedAsAnActivityShowsInItsContainerAndClosesByItsTag() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // Adds the generated route group to ARouter directly, so its routes resolve in the test.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

        JalderelManager.openActivity(PageInfo.ActivityPageInfo(pageName = "RankPage", tag = "rank", context = host))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(JalderelTransparentActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(JalderelTransparentActivity::class.java, intent).setup().get()
        // Idled so the page's startup work on the main looper completes before its views and state
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.findViewById<ViewGroup>(IdRes.kr_container)
        val pageView = container.getChildAt(0) as KaraokeJalderelViewV2
        // single() fails unless exactly one child of the page view is a KuiklyView, so a missing
        // or duplicated page fails here.
        val page = (0 until pageView.childCount).map { pageView.getChildAt(it) }.filterIsInstance<KuiklyView>().single()
        assertEquals("RankPage", page.pageName)
        assertEquals(KuiklyView.State.RESUMED, page.state)

        // A page asks to close another tag: nothing happens; its own tag closes its activity.
        RouterAdapter.closePage("{\"page_name\":\"OtherPage\"}")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        RouterAdapter.closePage("{\"page_name\":\"RankPage\",\"page_tag\":\"rank\"}")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
