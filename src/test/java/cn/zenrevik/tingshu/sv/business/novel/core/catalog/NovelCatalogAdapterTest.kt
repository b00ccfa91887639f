/*
 * Drives the catalog adapter directly. Chapters go in through its listener, and one row per
 * position is built on a bare FrameLayout parent. Each row's progress text and lock icon are then
 * read, and a click checks that the callback gets that row's model.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.reader.model.ReaderModel
import app.resources6.IdRes2
import novel.ChapterInfo
import obtavex.NovelPositon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NovelCatalogAdapterTest {

    /**
     * Every chapter belongs to book n1 with 1400 and a position of 350 read words; only pending
     * and completed differ between rows.
     */
    private fun chapter(id: String, pending: Boolean, completed: Boolean) =
        ChapterInfo("n1", id, "第${id}章", 1, 1400, NovelPositon(id).apply { UReadWordCnt = 350 }).apply {
            isPending = pending
            isCompleted = completed
        }

    @Test
    fun catalogRowShowsTheReadingProgressOfTheOpenChapterAndLocksTheRest() {
        val clicked = ArrayList<ReaderModel>()
        val adapter = NovelCatalogAdapter { clicked.add(it) }
        val models = listOf(chapter("1", pending = true, completed = true), chapter("2", pending = true, completed = false),
            chapter("3", pending = false, completed = true))
        // Models reach the adapter only through this listener call, and itemCount then follows the
        // list size.
        adapter.listener.onModelsChanged(models)
        assertEquals(3, adapter.itemCount)

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = models.indices.map { i ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }.itemView
        }
        fun View.progress() = findViewById<TextView>(IdRes2.chapter_progress_text)
        fun View.lock() = findViewById<View>(IdRes2.lock_iv).visibility

        // Row 0 is pending and completed, so 350 against 1400 shows as 25% and no lock.
        assertEquals(View.VISIBLE, rows[0].progress().visibility)
        assertEquals("已读 25%", rows[0].progress().text.toString())
        assertEquals(View.GONE, rows[0].lock())
        // the open chapter not yet unlocked: no progress, the lock shows
        assertEquals(View.GONE, rows[1].progress().visibility)
        assertEquals(View.VISIBLE, rows[1].lock())
        // Row 2 is completed but not pending, so it gets no progress text either.
        assertEquals(View.GONE, rows[2].progress().visibility)

        rows[1].performClick()
        assertSame(models[1], clicked.single())
    }
}
