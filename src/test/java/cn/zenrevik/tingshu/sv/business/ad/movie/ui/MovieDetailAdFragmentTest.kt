package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import ad.AdHost
import ad.AdViewIds
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lordaren.modular.component.framework.ui.BaseActivity
import app.core.AppContextHolder2
import app.movie.api.AdBridge
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pagecontainer.AdContainer
import report.ReportServiceImpl
import resources.BridgeReport
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import java.lang.reflect.Proxy
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class MovieDetailAdFragmentTest {

    /** The movie list's side of the page: an ad item at position 3 of the recommend tab. */
    private class ListBridge : AdBridge {
        var refreshed = 0
        override fun getCurrentId() = "AD_1"
        override fun refreshList() {
            refreshed++
        }
        override fun seekToCurrentPosition() {}
        override fun getCurrentPosition() = 3
        override fun getFeedData() = FeedData(vid = "AD_1", feed_type = 2, scene = FeedData.SceneTab.MOVIE_RECOMMEND)
        override fun getScope(): CoroutineScope = MainScope()
    }

    private val container = object : AdContainer {
        override fun setCustomView(view: View?) {}
    }

    /** The page as the movie list makes it: by its route, given the list's bridge, then shown. */
    private fun openAdPage(bridge: ListBridge): MovieDetailAdFragment {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        MMKV.initialize(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val page = Router.getInstance().build("/business_ad/movie").navigation() as Fragment
        assertTrue(page is AdHost)
        (page as AdHost).setAdBridge(bridge)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return page as MovieDetailAdFragment
    }

    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /**
     * The routed page reads the ad item's id from the list's bridge and gives the container one
     * footer (the same on each ask) whose button offers the ad-free mode; with no countdown in the
     * ad, the free-mode tip shows.
     */
    @Test
    fun routedPageTakesTheListBridgeAndGivesOneFooter() {
        val page = openAdPage(ListBridge())
        assertEquals("AD_1", page.getAdId())
        val footer = page.getExternalView(container) as MovieDetailAdFooter
        assertEquals("免此广告", footer.findViewById<TextView>(AdViewIds.btn_ad_action).text.toString())
        assertEquals(View.VISIBLE, footer.findViewById<View>(AdViewIds.layout_free_tips).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(AdViewIds.layout_block_tips).visibility)
        assertSame(footer, page.getExternalView(container))
    }

    /**
     * A long press on the ad opens the feedback sheet with its two rows; "like" keeps the ad,
     * "dislike" takes it out of the list (the bridge clears the list's ads).
     */
    @Test
    fun dislikeInTheFeedbackSheetTakesTheAdOutOfTheList() {
        val bridge = ListBridge()
        val page = openAdPage(bridge)
        val mask = page.requireView().findViewById<View>(AdViewIds.ad_media_view_mask)

        assertTrue(mask.performLongClick())
        val sheet = ShadowDialog.getLatestDialog()
        assertNotNull(findText(sheet.window!!.decorView, "不喜欢该广告"))
        (findText(sheet.window!!.decorView, "喜欢该广告")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, bridge.refreshed)

        assertTrue(mask.performLongClick())
        val second = ShadowDialog.getLatestDialog()
        (findText(second.window!!.decorView, "不喜欢该广告")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, bridge.refreshed)
    }

    /**
     * The feedback sheet's cancel row closes the sheet and reports the feedback as "-1" (no
     * choice); the ad stays. The report service the router serves is swapped for a recorder.
     */
    @Test
    fun cancelInTheFeedbackSheetReportsNoChoice() {
        val bridge = ListBridge()
        val page = openAdPage(bridge)
        val mask = page.requireView().findViewById<View>(AdViewIds.ad_media_view_mask)
        assertTrue(mask.performLongClick())
        val sheet = ShadowDialog.getLatestDialog()

        val reports = mutableListOf<Pair<String, Map<*, *>>>()
        val recorder = Proxy.newProxyInstance(ReportService::class.java.classLoader, arrayOf(ReportService::class.java)) { _, method, args ->
            if (method.name == "report") reports += (args[0] as String) to (args[1] as Map<*, *>)
            null
        }
        @Suppress("UNCHECKED_CAST")
        val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
            .apply { isAccessible = true }.get(null) as MutableMap<Class<*>, Any>
        val served = providers.put(ReportServiceImpl::class.java, recorder)
        try {
            sheet.window!!.decorView.findViewById<View>(BridgeReport.kk_bs_component_footer_container).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            if (served != null) providers[ReportServiceImpl::class.java] = served else providers.remove(ReportServiceImpl::class.java)
        }

        assertFalse(sheet.isShowing)
        val feedback = reports.single { it.first == "ad_feedback_window#reads_all_module#null#click#0" }
        assertEquals("-1", feedback.second["str1"])
        assertEquals(0, bridge.refreshed)
    }
}
