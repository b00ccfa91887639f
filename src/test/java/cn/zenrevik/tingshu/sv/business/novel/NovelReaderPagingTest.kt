/*
 * Tests NovelRepositoryImpl's chapter navigation, chapter selection and position saving on a
 * three-chapter book, and NovelReaderPreTypesetter's page offsets within the whole book. setUp
 * wires the app context, router and WNS client before each test. It then loads the chapters into a
 * new repository for book n1 and idles the main looper. The repository returns the very
 * ChapterInfo objects of the test's list, as assertSame shows. That lets the pending flag and
 * saved positions be checked on those objects directly.
 */
package cn.zenrevik.tingshu.sv.business.novel

import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.novel.core.repositories.NovelRepositoryImpl
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPreTypesetter
import novel.ChapterInfo
import obtavex.NovelPositon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.ComponentName
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import com.tencent.base.Global
import router.Router

/** The reader's chapter paging and reading progress: the book's chapters, the chapter being read, its pages. */
@RunWith(RobolectricTestRunner::class)
class NovelReaderPagingTest {

    /**
     * Recreated in setUp, so each test starts with nothing selected.
     */
    private lateinit var repository: NovelRepositoryImpl
    /**
     * Three chapters of 3000 words each, with indexes 0 to 2; results are compared to these same
     * objects by identity.
     */
    private val chapters = listOf(
        ChapterInfo("n1", "c1", "One", chapterIndex = 0, totalWords = 3000),
        ChapterInfo("n1", "c2", "Two", chapterIndex = 1, totalWords = 3000),
        ChapterInfo("n1", "c3", "Three", chapterIndex = 2, totalWords = 3000),
    )

    @Before
    fun setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        Router.init(RuntimeEnvironment.getApplication())
        // The account service behind the repositories talks to the WNS client.
        Global.z(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        repository = NovelRepositoryImpl("n1")
        repository.replaceModels(chapters)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nextAndPreviousChapterStopAtTheEndsOfTheBook() {
        // Neighbours are found by chapter id: chapters[1] follows c1, nothing follows c3, and an
        // id the book does not hold gives null.
        assertSame(chapters[1], repository.takeNextChapter("c1"))
        assertNull(repository.takeNextChapter("c3"))
        assertSame(chapters[1], repository.takePrevChapter("c3"))
        assertNull(repository.takePrevChapter("c1"))
        assertNull(repository.takeNextChapter("unknown"))
    }

    @Test
    fun choosingAChapterSelectsItOnceAndMarksItAsTheOneBeingRead() {
        assertTrue(repository.canLoadChapter("c2"))
        assertSame(chapters[1], repository.currentChapter)
        // Selecting a chapter also sets that chapter's pending flag.
        assertTrue(chapters[1].isPending)
        // The chapter already chosen, or one the book does not hold, is refused.
        assertFalse(repository.canLoadChapter("c2"))
        assertFalse(repository.canLoadChapter("c9"))
    }

    @Test
    fun theReadingPositionIsKeptOnlyForTheChapterBeingRead() {
        repository.canLoadChapter("c2")
        // c2 is the chapter being read, so the position given for c1 is dropped and c1 keeps no
        // position2.
        repository.savePosition("c1", NovelPositon().apply { UReadWordCnt = 100 })
        assertNull(chapters[0].position2)
        repository.savePosition("c2", NovelPositon().apply { UReadWordCnt = 1500 })
        assertEquals(1500L, chapters[1].position2?.UReadWordCnt)
        // 1500 read words out of c2's 3000 gives 50 percent.
        assertEquals(50, chapters[1].getPositionPercent())
    }

    @Test
    fun aChaptersPagesAreNumberedWithinTheWholeBook() {
        // The third chapter starts after 6000 words; 10 pages of 300 words each.
        val chapter = ChapterInfo("n1", "c3", "Three", chapterIndex = 2, totalWords = 3000).apply { readTimestamp = 6000 }
        // At 300 words a page, the 6000 earlier words (set through readTimestamp) fill 20 pages,
        // so this chapter starts at page 21, and the book's 30000 words give 100 pages in all.
        assertEquals(21 to 100, NovelReaderPreTypesetter.computeSectionOffsets(30_000, chapter, 10))
        // Without the book's word count the chapter's own words are the whole.
        assertEquals(21 to 10, NovelReaderPreTypesetter.computeSectionOffsets(null, chapter, 10))
    }
}
