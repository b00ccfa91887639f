/*
 * Opens the story home page, the novel detail page and the novel reader through router paths and
 * checks what each one shows, using xhdpi resources. setUp wires the app contexts, router and WNS
 * client before each test. show then hosts a fragment in a plain BaseActivity and idles the main
 * looper. The detail test sets a NovelDetail on the repository that NovelRepositoryFactory returns
 * for the same book and scene. It then reads the texts the page displays.
 */
package cn.zenrevik.tingshu.sv.business.novel

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.novel.core.NovelRepositoryFactory
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.NovelReaderFragment
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.repositories.ReaderRepositoryImpl
import cn.zenrevik.tingshu.sv.business.story.page.home.EvriVexFragment
import com.lordaren.modular.component.framework.ui.BaseActivity
import kk.design.KKTextView
import novel.NovelDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.ComponentName
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import org.robolectric.annotation.Config
import res.R
import com.tencent.base.Global
import router.Router

/** The novel pages and the story tab, opened by their routes through the app's router tables. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class NovelRoutesTest {

    @Before
    fun setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        Router.init(RuntimeEnvironment.getApplication())
        // The account service behind the repositories talks to the WNS client.
        Global.z(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    /**
     * commitNow attaches the fragment and builds its view at once, and the idle afterwards runs
     * any work it posted to the main thread, so the checks that follow see a settled view.
     */
    private fun show(fragment: Fragment): BaseActivity {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theStoryTabRouteIsTheStoryHomePage() {
        // navigation returns the fragment registered for this path, and the assertion checks its
        // type.
        val page = Router.getInstance().build("/business_story/home/fragment").navigation()
        assertTrue(page is EvriVexFragment)
    }

    @Test
    fun theDetailPageShowsTheBookItsRepositoryHolds() {
        val fragment = Router.getInstance().build("/business_novel/detail/fragment")
            .withSerializable("EXTRA_DATA", NovelRouter.NovelDetailEnterParam("n1", "test"))
            .navigation() as NovelDetailFragment
        show(fragment)
        // The page and this lookup are taken to share one repository for book n1 and the novel
        // scene, so the detail set on its status LiveData is what the page shows below.
        val repository = NovelRepositoryFactory.getRepository("n1", ReaderScene.Novel) as ReaderRepositoryImpl
        repository.getStatusLiveData().value = NovelDetail(
            id = "n1", title = "Book", author = "Writer", description = "About", totalWords = 123_456, readCnt = 42
        )
        // Idling lets any main-thread work the page posts for the new detail run before the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.getRootView()!!
        assertEquals("Book", root.findViewById<KKTextView>(R.id.novel_detail_title).text.toString())
        assertEquals("Writer", root.findViewById<KKTextView>(R.id.novel_detail_author).text.toString())
        assertEquals("About", root.findViewById<KKTextView>(R.id.novel_detail_introduction_content).text.toString())
        // Counts from 10000 up are shown in 万 with one decimal; smaller ones as they are.
        assertEquals("12.3", root.findViewById<KKTextView>(R.id.word_count).text.toString())
        assertEquals("万字", root.findViewById<KKTextView>(R.id.word_count_unit).text.toString())
        assertEquals("42", root.findViewById<KKTextView>(R.id.play_count).text.toString())
    }

    @Test
    fun theReaderPageOpensOnItsChapterWithItsPanelsHidden() {
        val fragment = Router.getInstance().build("/business_novel/reader/fragment")
            .withSerializable("EXTRA_DATA", NovelRouter.NovelReaderEnterParam("n2", "c1", "test"))
            .navigation() as NovelReaderFragment
        // No chapters are given to this reader; the checks cover only its layout and its
        // repository's book id.
        show(fragment)

        val root = fragment.getRootView()!!
        assertNotNull(root.findViewById<View>(R.id.reader_section_container))
        // INVISIBLE rather than GONE, so the hidden settings panel still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.reader_setting_container).visibility)
        // The repository is built for the book id passed in the route's enter parameter.
        assertEquals("n2", fragment.repository.novelId)
        // A novel's panel has the chapter row and the catalog (a story's has neither).
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.novel_reader_setting_flip).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.reader_setting_menu_catalog).visibility)
    }
}
