package cn.zenrevik.tingshu.sv.business.novel.core

import app.core.AppContextHolder2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import kotlinx.coroutines.runBlocking
import novel.ChapterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NovelTextManagerTest {

    /** A chapter whose text could not be fetched is looked up again on the next call, not served the failure. */
    @Test
    fun aFailedChapterIsFetchedAgainNextTime() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        val chapter = ChapterInfo("textmgr1", "c1", "第1章") // no url: the download fails (-101)
        assertFalse(NovelTextManager.getContent(chapter).isSuccess)

        // the chapter's text now sits in the file cache, as a later download leaves it
        val dir = File(app.cacheDir, "NovelFiles${File.separator}Content").apply { mkdirs() }
        File(dir, Md5Utils2.md5("textmgr1-c1").uppercase() + ".novel").writeText("正文")

        val second = NovelTextManager.getContent(chapter)
        assertTrue(second.isSuccess)
        assertEquals("正文", second.mValue)
    }
}
