/*
 * Maps ChapterItem and StoryItem values through NovelMapper. It checks the ids, the reader scene,
 * the loaded flag, the read percent and the page count of the models it returns, and the inputs it
 * rejects with null.
 */
package app.novel

import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import obtavex.ChapterItem
import obtavex.NovelPositon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import peltetia.StoryItem

class NovelMapperTest {

    /**
     * Builds chapter c1 of novel n1 with the given word count; a null readWords leaves out the
     * read position.
     */
    private fun chapterItem(words: Long, readWords: Long?) = ChapterItem().apply {
        StrNovelId = "n1"
        StrChapterId = "c1"
        StrTitle = "第一章"
        ULocation = 3
        UWords = words
        StrUrl = "https://text/c1"
        StReadedPositon = readWords?.let { NovelPositon("c1").apply { UReadWordCnt = it } }
    }

    @Test
    fun chapterItemGivesALoadedNovelChapterWithItsReadingProgressAndPages() {
        // 350 × 100 / 1401 is 24.98, kept as 24; 1401 / 700 is 2 with 1 left over, so there are 3
        // pages.
        val chapter = NovelMapper.convertChapterItem(chapterItem(1401, 350))!!

        assertEquals("n1", chapter.novelId)
        assertEquals("c1", chapter.chapterId)
        assertEquals(3, chapter.chapterIndex)
        assertTrue(chapter.isContentLoaded)
        assertEquals(ReaderScene.Novel, chapter.getReaderScene())
        // 350 of 1401 words read; 700 words a page, a partial page counts
        assertEquals(24, chapter.getPositionPercent())
        assertEquals(3, chapter.getPageCount())
    }

    @Test
    fun progressAndPagesAtTheirEdges() {
        // A chapter with no words gives 0 percent and 0 pages, even with words read.
        val empty = NovelMapper.convertChapterItem(chapterItem(0, 10))!!
        assertEquals(0, empty.getPositionPercent())
        assertEquals(0, empty.getPageCount())
        assertEquals(0, NovelMapper.convertChapterItem(chapterItem(1400, null))!!.getPositionPercent())
        // Reading 2000 of 1400 words caps at 100 percent; 1400 words fill exactly 2 pages.
        assertEquals(100, NovelMapper.convertChapterItem(chapterItem(1400, 2000))!!.getPositionPercent())
        assertEquals(2, NovelMapper.convertChapterItem(chapterItem(1400, null))!!.getPageCount())
    }

    @Test
    fun chapterWithoutABookOrChapterIdIsDropped() {
        // An empty novel id drops the chapter unless a non-blank fallback id is passed; a blank
        // fallback drops it too, and so does a null chapter id.
        val noBook = chapterItem(100, null).apply { StrNovelId = "" }
        assertNull(NovelMapper.convertChapterItem(noBook))
        assertEquals("n2", NovelMapper.convertChapterItem(noBook, "n2")!!.novelId)
        assertNull(NovelMapper.convertChapterItem(noBook, " "))
        assertNull(NovelMapper.convertChapterItem(chapterItem(100, null).apply { StrChapterId = null }))
    }

    @Test
    fun storyGivesAStoryModelKeyedByItsIdWithTheReadWords() {
        val story = NovelMapper.convertStory(StoryItem().apply {
            StrStoryId = "s1"
            StrTittle = "故事"
            UWords = 2000
            UReadWords = 500
            StrAuthor = " "
        })!!

        assertEquals(ReaderScene.Story, story.getReaderScene())
        assertEquals("s1", story.chapterId)
        assertEquals("s1", story.novelId)
        assertEquals("示例作者", story.authorName)
        assertEquals(25, story.getPositionPercent())
        assertTrue(story.isContentLoaded)
    }
}
