/*
 * Creates the detail activity with and without its EXTRA_DATA parameter. With one, the activity
 * stays open and keeps the novel id and source page it was given. Without one, it finishes and
 * shows a toast.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail

import android.app.Application
import android.content.Intent
import core.AppContextHolder
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import router.Router

@RunWith(RobolectricTestRunner::class)
class NovelDetailActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun keepsTheEnterParamItIsOpenedWith() {
        Router.init(app)
        val param = NovelRouter.NovelDetailEnterParam("42", "home")
        val intent = Intent(app, NovelDetailActivity::class.java).putExtra("EXTRA_DATA", param)
        // Only create() runs, so this checks what onCreate does with the intent; start and resume
        // never happen.
        val activity = Robolectric.buildActivity(NovelDetailActivity::class.java, intent).create().get()

        assertFalse(activity.isFinishing)
        assertEquals("42", activity.enterParam!!.getNovelId())
        // The param was built with "home", so that value comes back here rather than any default.
        assertEquals("home", activity.enterParam!!.getFromPageOrDefault())
    }

    @Test
    fun closesWithAToastWithoutItsEnterParam() {
        Router.init(app)
        // As MainApplication does at its start; the toast goes through the application context.
        AppContextHolder.setApplicationContext(app)
        val activity = Robolectric.buildActivity(NovelDetailActivity::class.java).create().get()
        // The finish and the toast may be posted, so the main looper is drained before either is
        // checked.
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        assertEquals("启动页面参数异常", ShadowToast.getTextOfLatestToast())
    }
}
