/*
 * Robolectric tests open the novel reader's lock page and insert page by route and hand each a
 * PageBridge before showing it. The views are then checked for which parts are visible and what
 * text they hold. The bridge's story flag and fixed unlock model ("n1", "c7", the chapter title
 * 第七章, Chapter 7) decide what the pages show. A third test feeds the lock layout directly, with no
 * fragment. setUp starts the app context and router before each test, since both page lookups go
 * through the router.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel

import ad.AdViewIds
import adinsert.AdBridge3
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.ad.novel.fragments.NovelAdReaderInsertFragment
import cn.zenrevik.tingshu.sv.business.ad.novel.fragments.NovelAdReaderLockFragment
import cn.zenrevik.tingshu.sv.business.ad.novel.widget.NovelAdLockContainerLayout
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.tencent.base.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

/** The novel reader's ad pages (lock and in-list insert), as the reader attaches its page bridge to them. */
@RunWith(RobolectricTestRunner::class)
class NovelAdReaderPagesTest {

    /**
     * story becomes hasAdData; getNativeAd always returns null, so the pages take their
     * no-native-ad path; getBridge returns the bridge itself and invalidate does nothing.
     */
    private class PageBridge(private val story: Boolean) : AdBridge3 {
        override fun hasAdData() = story
        override fun getModel() = AdBridge3.UnlockInfo("n1", "c7", "第七章")
        override fun getNativeAd(): TMENativeAdAsset? = null
        override fun getBridge(): Any = this
        override fun invalidate() = Unit
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
    }

    @Test
    fun pageWithoutANativeAdShowsTheRewardedAdLock() {
        // The reader's page adapter takes the page by its route, then hands it its bridge.
        val fragment = Router.getInstance().build("/business_ad/novel/reader_lock").navigation() as NovelAdReaderLockFragment
        // The bridge is handed over before the commit, so it is in place when the fragment's view
        // is created.
        fragment.attachAdapter(PageBridge(story = false))
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs the work the fragment posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        // The rewarded-ad lock is shown, while the native-ad lock and the loading view stay
        // hidden.
        assertEquals(View.VISIBLE, root.findViewById<View>(AdViewIds.reader_ad_lock_reward_container).visibility)
        assertEquals(View.GONE, root.findViewById<View>(AdViewIds.reader_ad_lock_container).visibility)
        assertEquals(View.GONE, root.findViewById<View>(AdViewIds.loading).visibility)
    }

    @Test
    fun insertPageWithoutANativeAdShowsAnEmptyAd() {
        // The reader's page adapter takes the page by its route, then hands it its bridge.
        val fragment = Router.getInstance().build("/business_ad/novel/reader_insert").navigation() as NovelAdReaderInsertFragment
        // As with the lock page, the bridge is attached before the fragment is added.
        fragment.attachAdapter(PageBridge(story = false))
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val container = fragment.requireView().findViewById<ViewGroup>(AdViewIds.novel_ad_insert_container)
        assertNotNull(container)
        // An empty title and a media view with no children show that no ad was bound.
        assertEquals("", container.findViewById<TextView>(AdViewIds.ad_title).text.toString())
        assertEquals(0, container.findViewById<ViewGroup>(AdViewIds.ad_media_view).childCount)
    }

    @Test
    fun adLockNamesAChapterOrAStoryContent() {
        // Built with the application context alone; the test reads its views straight after
        // inflation.
        val lock = NovelAdLockContainerLayout(RuntimeEnvironment.getApplication())
        val title = lock.findViewById<TextView>(AdViewIds.tittle)
        val chapter = lock.findViewById<TextView>(AdViewIds.chapter_title)
        val button = lock.findViewById<TextView>(AdViewIds.watch_ad_button)

        // With no story data the lock names a chapter ("current chapter not unlocked"), shows the
        // chapter row and offers a 15 s ad to unlock the chapter.
        lock.setData(PageBridge(story = false))
        assertEquals("当前章节未解锁", title.text.toString())
        assertEquals(View.VISIBLE, chapter.visibility)
        assertEquals("点击浏览广告15s解锁章节", button.text.toString())

        // The same layout is reused, so each setData call has to overwrite both texts and the
        // chapter row's visibility; with story data it names the content and offers a 15 s view
        // for a reward.
        lock.setData(PageBridge(story = true))
        assertEquals("当前内容未解锁", title.text.toString())
        assertEquals(View.GONE, chapter.visibility)
        assertEquals("点击浏览15s领取奖励", button.text.toString())
    }
}
