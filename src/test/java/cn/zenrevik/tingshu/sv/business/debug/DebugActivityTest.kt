/*
 * Robolectric tests check DebugActivity's demo menu, a RecyclerView of header and entry rows. The
 * list is measured and laid out by hand so that view holders exist for the positions read. One
 * test checks the row count, the view types and two texts. Another opens the page by its route and
 * clicks every row whose title is in a map, comparing each started intent with the mapped
 * activity. The last checks that the feedback row's service is found by its interface.
 */
package cn.zenrevik.tingshu.sv.business.debug

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppContextHolder2
import app.feedback.FeedbackService
import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity
import cn.zenrevik.tingshu.sv.business.ad.debug.AdSettingActivity
import cn.zenrevik.tingshu.sv.business.debug.common.downloader.DemoDownLoaderActivity
import cn.zenrevik.tingshu.sv.business.debug.component.comment.DemoCommentActivity
import cn.zenrevik.tingshu.sv.business.debug.component.elbetix.DemoElbeTixActivity
import cn.zenrevik.tingshu.sv.business.debug.component.login.DemoLoginActivity
import cn.zenrevik.tingshu.sv.business.debug.component.movie.DemoMovieActivity
import cn.zenrevik.tingshu.sv.business.debug.component.privacy.DemoPrivacyActivity
import cn.zenrevik.tingshu.sv.business.debug.component.schema.DemoSchemaActivity
import cn.zenrevik.tingshu.sv.business.debug.component.share.DemoShareActivity
import cn.zenrevik.tingshu.sv.business.debug.component.upgrade.DemoUpgradeActivity
import cn.zenrevik.tingshu.sv.business.novel.debug.NovelDebugActivity
import cn.zenrevik.tingshu.sv.business.wns.debug.ServerSetting
import com.lordaren.modular.component.service.feedback.IFeedBackService
import com.lordaren.modular.component.upload.ui.PhotoUploadDebugActivity
import com.tencent.kg.evvivo.loader.ui.EvvivoDebugConfigActivity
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
        // The router has to be started first, since the page's rows open their pages through it.
        Router.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        // Without a layout pass no rows are bound and findViewHolderForAdapterPosition returns
        // null; the 4000 px height must hold all the positions read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        val adapter = list.adapter!!
        // Header rows are counted in the 24.
        assertEquals(24, adapter.itemCount)
        // A header row and a normal row use different layouts.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Position 0 is the header "基础组件" (basic components).
        assertEquals("基础组件", first.findViewById<TextView>(ViewIds.txt_title)!!.text.toString())
        val download = list.findViewHolderForAdapterPosition(2)!!.itemView
        // Position 2 is an entry row; its description line reads "unifydownloader".
        assertEquals("unifydownloader", download.findViewById<TextView>(ViewIds.txt_description)!!.text.toString())
    }

    /**
     * The mine tab's debug row opens this page by its route; each of its rows opens its page by the
     * row's route. A few of the pages are built as well.
     */
    @Test
    fun theRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // The route only records the started intent; the page is then built from that intent, as
        // the mine tab would start it.
        Router.getInstance().build("/business_debug/debug").navigation()
        val activity = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.binding.recyclerView
        list.measure(0, 0)
        // The whole list is laid out, since the loop below needs a view holder at every position.
        list.layout(0, 0, 1080, 4000)
        // Maps a row title to the activity its click must start; headers and titles not listed are
        // skipped.
        val rows = mapOf(
            "文件下载" to DemoDownLoaderActivity::class.java, "登录" to DemoLoginActivity::class.java,
            "分享" to DemoShareActivity::class.java, "图片上传" to PhotoUploadDebugActivity::class.java,
            "Evvivo" to EvvivoDebugConfigActivity::class.java, "Privacy" to DemoPrivacyActivity::class.java,
            "Upgrade" to DemoUpgradeActivity::class.java, "comment" to DemoCommentActivity::class.java,
            "elbetix" to DemoElbeTixActivity::class.java, "scheme处理" to DemoSchemaActivity::class.java,
            "wnsdebug" to ServerSetting::class.java, "adSetting" to AdSettingActivity::class.java,
            "短剧调试" to DemoMovieActivity::class.java, "小说调试" to NovelDebugActivity::class.java,
            "scan" to KsingScannerCodeActivity::class.java,
        )
        // Only these four pages are also built; for the rest only the started intent is checked.
        val built = setOf("Privacy", "scheme处理", "Upgrade", "分享")
        for (position in 0 until list.adapter!!.itemCount) {
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            // A row with no title view, or a title not in the map, looks up null and is skipped.
            val page = rows[row.findViewById<TextView>(ViewIds.txt_title)?.text?.toString()] ?: continue
            row.performClick()
            // Takes the next intent Robolectric recorded, so each click is checked against the
            // start it caused.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(page.name, intent.component!!.className)
            val title = row.findViewById<TextView>(ViewIds.txt_title).text.toString()
            if (title in built) {
                // setup() runs create, start and resume; a non-empty content view shows the page
                // set its layout, and the title is the failure message.
                val opened = Robolectric.buildActivity(page as Class<out Activity>, intent).setup().get()
                assertTrue(title, opened.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
            }
        }
        // The share demo opens its share panel at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theFeedbackRowsServiceIsFoundByItsInterface() {
        // The router is asked by interface alone and has to return the FeedbackService
        // implementation.
        Router.init(RuntimeEnvironment.getApplication())
        // DebugActivity's "feedback" row asks the router for IFeedBackService.
        assertTrue(Router.getInstance().navigation(IFeedBackService::class.java) is FeedbackService)
    }
}
