/*
 * Opens the novel reader by its route in a plain BaseActivity and fills its repository with three
 * chapters whose text is already set. It then selects the first chapter and waits until the
 * reader's pager holds pages from two chapters. The app contexts, router and WNS client are set up
 * first. Pages are laid out off the main thread, so the test polls the main looper for up to 30
 * seconds. It then requires the pager's chapter ids to be exactly c1 followed by c2.
 */
package cn.zenrevik.tingshu.sv.business.novel

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.novel.core.repositories.NovelRepositoryImpl
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.NovelReaderFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderAdapter
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import novel.ChapterInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The reader opened on a book's first chapter pages on into the next one, and asks for none before it. */
@RunWith(RobolectricTestRunner::class)
class NovelReaderAutoLoadTest {

    /**
     * Depth-first search of the view tree that returns the first ViewPager2 found, or null when
     * there is none.
     */
    private fun pager(view: View): ViewPager2? {
        if (view is ViewPager2) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) pager(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * A chapter spans several pages, so distinct collapses them to one id per chapter, kept in the
     * order the pages appear.
     */
    private fun chapterIds(pager: ViewPager2): List<String> {
        return (pager.adapter as NovelReaderAdapter).models.map { it.mChapter.chapterId }.distinct()
    }

    @Test
    fun theFirstChapterIsFollowedByTheNextOne() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        Global.z(app)
        // In the shadow application, binding the WNS service resolves to WnsBinder's instance, not
        // a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val fragment = Router.getInstance().build("/business_novel/reader/fragment")
            .withSerializable("EXTRA_DATA", NovelRouter.NovelReaderEnterParam("n3", "c1", "test"))
            .navigation() as NovelReaderFragment
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val host = fragment.repository as NovelRepositoryImpl
        // Each chapter is marked completed and loaded, with its sentence repeated 15 times as
        // content, so its text is already in place for layout.
        host.replaceModels((1..3).map { i ->
            ChapterInfo("n3", "c$i", "Chapter $i", chapterIndex = i - 1, totalWords = 300).apply {
                isCompleted = true
                setContent("Words of chapter $i. ".repeat(15))
                markLoaded()
            }
        })
        // Marks c1 as the chapter being read; the returned flag is not checked here.
        host.canLoadChapter("c1")

        // The pages are laid out on the reader's own threads; the next chapter is asked for after a short delay.
        val pager = pager(fragment.getRootView()!!)!!
        // Wall-clock bound: the loop ends once two chapters show or 30 s have passed, and the
        // assertion below then reports what was reached.
        val deadline = System.currentTimeMillis() + 30_000
        while (chapterIds(pager).size < 2 && System.currentTimeMillis() < deadline) {
            // Idling the main looper on each round runs work posted back from the reader's
            // threads, and the 20 ms sleep gives those threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("c1", "c2"), chapterIds(pager))
    }
}
