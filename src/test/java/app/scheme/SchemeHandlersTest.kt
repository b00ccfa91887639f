package app.scheme

import app.callback2.BridgeReport
import app.runtime.LifecycleDispatcher
import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailActivity
import cn.zenrevik.tingshu.sv.business.scheme.handler.base.SchemeHandlerEnum
import cn.zenrevik.tingshu.sv.business.story.StoryRouter
import cn.zenrevik.tingshu.sv.business.story.page.reader.StoryReaderActivity
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.lordaren.modular.component.framework.ui.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

/**
 * A link's action reaches its handler among those SchemeHandlerManager registers. (The root and
 * home tab handlers read TabState, whose AppConfig waits for the app's route table, so they are
 * not driven here yet.)
 */
@RunWith(RobolectricTestRunner::class)
class SchemeHandlersTest {

    private fun handler(action: String) =
        SchemeHandlerEnum.all().map { it.handler() }.single { it.getScheme() == action }

    @Test
    fun everyActionIsNamedOnceAndAnEvvivoViewLinkNeedsAnHttpUrl() {
        val actions = SchemeHandlerEnum.all().map { it.handler().getScheme() }
        assertFalse(actions.any { it.isEmpty() })
        assertEquals(actions.size, actions.toSet().size)

        assertFalse(handler("hippyview").handle(emptyMap()))
        assertFalse(handler("hippyview").handle(mapOf("url" to "file%3A%2F%2Fx")))
    }

    /** The novel and story links go through the routed novel and story services, which open the page from the current one. */
    @Test
    fun novelAndStoryLinksOpenTheirPagesFromTheCurrentPage() {
        val app = RuntimeEnvironment.getApplication()
        Router.init(app)
        // The start tracks the current page (MainApplication); the page's own lifecycle tells it.
        LifecycleDispatcher.getInstance().registerActivityTracking()
        Robolectric.buildActivity(BaseActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()

        SchemeService.get().canHandle("qmdj://link.example/?action=novel_detail&novelId=n1&fromPage=push")
        val novel = shadowOf(app).nextStartedActivity
        assertEquals(NovelDetailActivity::class.java.name, novel.component!!.className)
        assertEquals(NovelRouter.NovelDetailEnterParam("n1", "push"), novel.getSerializableExtra("EXTRA_DATA"))

        SchemeService.get().canHandle("qmdj://link.example/?action=story_reader&storyId=s1")
        val story = shadowOf(app).nextStartedActivity
        assertEquals(StoryReaderActivity::class.java.name, story.component!!.className)
        assertEquals("s1", (story.getSerializableExtra("EXTRA_DATA") as StoryRouter.StoryReaderEnterParam).storyId)

        // a page's call to open a story goes through the same link
        BridgeReport().call("gotoStoryReader", """{"args":{"storyId":"s2","fromPage":"square"}}""", null)
        val fromPage = shadowOf(app).nextStartedActivity
        assertEquals("s2", (fromPage.getSerializableExtra("EXTRA_DATA") as StoryRouter.StoryReaderEnterParam).storyId)
    }

    /** The scan link opens the code scanner by its route. */
    @Test
    fun scanLinkOpensTheCodeScanner() {
        val app = RuntimeEnvironment.getApplication()
        Router.init(app)
        assertTrue(SchemeService.get().canHandle("qmdj://link.example/?action=scanqrcode"))
        assertEquals(KsingScannerCodeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
