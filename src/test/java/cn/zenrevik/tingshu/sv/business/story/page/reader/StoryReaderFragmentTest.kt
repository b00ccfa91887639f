/*
 * Opens the story reader fragment by its route and checks two things. Its settings panel hides the
 * chapter row and the catalog entry but keeps collect. A failed fetch starts one repository job,
 * not two. openReader attaches the fragment to a fresh activity and drains the main looper, and
 * repositoryLogs counts log lines to tell how many jobs ran.
 */
package cn.zenrevik.tingshu.sv.business.story.page.reader

import android.content.ComponentName
import android.os.Looper
import android.view.View
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.story.StoryRouter
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import res.R
import com.tencent.base.Global
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The story reader, opened by its route: the novel reader's page with the story's own panel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class StoryReaderFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // The account service behind the repositories talks to the WNS client.
        Global.z(RuntimeEnvironment.getApplication())
        // A bind to WnsMain is answered with the WnsBinder instance, so the client's bind
        // completes inside Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    private fun openReader(): StoryReaderFragment {
        val fragment = Router.getInstance().build("/business_story/reader/fragment")
            .withSerializable("EXTRA_DATA", StoryRouter.StoryReaderEnterParam("s1", "test"))
            .navigation() as StoryReaderFragment
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Counts the messages logged under the NovelReaderRepository tag that contain the given text.
     */
    private fun repositoryLogs(text: String) =
        ShadowLog.getLogsForTag("NovelReaderRepository").count { it.msg.contains(text) }

    @Test
    fun aStoryHasNoChapterRowAndNoCatalogInItsPanel() {
        val root = openReader().getRootView()!!
        assertEquals(View.GONE, root.findViewById<View>(R.id.novel_reader_setting_flip).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.reader_setting_menu_catalog).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.reader_setting_menu_collect).visibility)
    }

    /** The story's fetch fails (no server here): its fresh job is kept, not started again at once. */
    @Test
    fun aFailedFetchIsNotAskedAgainRightAway() {
        openReader()
        // Waits up to 10 seconds for the first job to finish, idling the looper between sleeps so
        // posted work runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (repositoryLogs("job done") == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A further pause and drain let any second job log, so it would show in the counts.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // One finished job and one started job means the failure did not set off a new fetch.
        assertEquals(1, repositoryLogs("job done"))
        assertEquals(1, repositoryLogs("new job"))
    }
}
