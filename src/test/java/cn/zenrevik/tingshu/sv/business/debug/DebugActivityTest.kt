package cn.zenrevik.tingshu.sv.business.debug

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppContextHolder2
import app.feedback.FeedbackService
import com.lordaren.modular.component.service.feedback.IFeedBackService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import router.Router
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @Test
    fun showsTheDemoMenuWithHeadersAndEntries() {
        Router.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        val adapter = list.adapter!!
        assertEquals(24, adapter.itemCount)
        // A header row and a normal row use different layouts.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("基础组件", first.findViewById<TextView>(ViewIds.txt_title)!!.text.toString())
        val download = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("unifydownloader", download.findViewById<TextView>(ViewIds.txt_description)!!.text.toString())
    }

    @Test
    fun theDemoRoutesOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        listOf("/business_debug/privacy", "/business_debug/schema", "/business_debug/upgrade", "/business_debug/share").forEach { path ->
            Router.getInstance().build(path).navigation()
            val intent = shadowOf(app).nextStartedActivity
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            assertTrue(path, activity.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
        }
        // The share demo opens its share panel at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theFeedbackRowsServiceIsFoundByItsInterface() {
        Router.init(RuntimeEnvironment.getApplication())
        // DebugActivity's "feedback" row asks the router for IFeedBackService.
        assertTrue(Router.getInstance().navigation(IFeedBackService::class.java) is FeedbackService)
    }
}
