/*
 * Builds the debug activity and checks its view binding: the three jump buttons carry their
 * labels, and an id field of only spaces makes neither the detail nor the reader button start an
 * activity.
 */
package cn.zenrevik.tingshu.sv.business.novel.debug

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class NovelDebugActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheIdFieldAndTheJumpButtons() {
        Router.init(app)
        val activity = Robolectric.buildActivity(NovelDebugActivity::class.java).setup().get()

        assertEquals("小说详情", activity.binding.jumpNovelDetail.text.toString())
        assertEquals("小说阅读器", activity.binding.jumpNovelReader.text.toString())
        assertEquals("故事阅读器", activity.binding.jumpStoryReader.text.toString())
    }

    @Test
    fun blankIdsOpenNoPage() {
        Router.init(app)
        val activity = Robolectric.buildActivity(NovelDebugActivity::class.java).setup().get()
        // An id of only spaces counts as no id, so both clicks below must open nothing.
        activity.binding.debugInput.setText("  ")

        activity.binding.jumpNovelDetail.performClick()
        activity.binding.jumpNovelReader.performClick()
        // nextStartedActivity returns the next activity the app started, so null means neither
        // click launched one.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
