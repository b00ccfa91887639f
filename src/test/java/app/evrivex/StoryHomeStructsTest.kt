/*
 * Writes each home-page response with encode into a ValueWriter, reads the bytes back into a fresh
 * instance with readFrom and checks that the fields come through. The category list test covers a
 * story nested in a list item with its own string list. The main page test checks that the
 * categories and title still read correctly when written after two banners.
 */
package app.evrivex

import app.serial.ValueReader
import app.serial.ValueWriter
import app.story.StoryItem2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The story home page's answers read back what was written, nested stories and lists included. */
class StoryHomeStructsTest {

    @Test
    fun categoryStoryListReadsBackItsStories() {
        val rsp = GetCategoryStoryListRsp().apply {
            categoryStories = listOf(CategoryStoryItem().apply {
                story = StoryItem2().apply { id = "s1"; title = "Night"; tags = listOf("a", "b") }
            })
            message = "ok"
            hasMore = true
            nextCursor = "20"
        }
        val writer = ValueWriter()
        rsp.encode(writer)

        val read = GetCategoryStoryListRsp()
        // writer.buffer is asserted non-null; its bytes are the whole encoded response.
        read.readFrom(ValueReader(writer.buffer!!.toBytes()))
        assertEquals(listOf("s1"), read.categoryStories.map { it.story.id })
        assertEquals(listOf("a", "b"), read.categoryStories[0].story.tags)
        assertEquals("Night", read.categoryStories[0].story.title)
        assertTrue(read.hasMore)
        assertEquals("20", read.nextCursor)
    }

    @Test
    fun mainPageReadsItsCategoriesPastBannersAndHeader() {
        val rsp = GetMainPageRsp().apply {
            // Two default banners come before the categories, so a banner misread would throw off
            // every field read after it.
            banners = listOf(StoryBanner(), StoryBanner())
            categories = listOf(CategoryItem().apply { typeId = 3; title = "Love" })
            title = "Stories"
            hasMore = true
        }
        val writer = ValueWriter()
        rsp.encode(writer)

        val read = GetMainPageRsp()
        read.readFrom(ValueReader(writer.buffer!!.toBytes()))
        assertEquals(2, read.banners.size)
        // The category reads back as the pair 3 to Love, keeping both typeId and title.
        assertEquals(listOf(3 to "Love"), read.categories.map { it.typeId to it.title })
        assertEquals("Stories", read.title)
        assertTrue(read.hasMore)
    }
}
