/*
 * Checks that the novel reader and the story reader, each created with no intent extras, are
 * finishing right after create.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader

import android.app.Application
import cn.zenrevik.tingshu.sv.business.story.page.reader.StoryReaderActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

@RunWith(RobolectricTestRunner::class)
class NovelReaderActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun readersOpenedWithoutTheirEnterParamsCloseAtOnce() {
        Router.init(app)
        // No intent is given, so the activity finds no enter param; create() alone is enough to
        // reach the finish.
        val novel = Robolectric.buildActivity(NovelReaderActivity::class.java).create().get()
        assertTrue(novel.isFinishing)
        val story = Robolectric.buildActivity(StoryReaderActivity::class.java).create().get()
        assertTrue(story.isFinishing)
    }
}
