package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.AppContextHolder2
import app.listing.LoadState
import app.resources6.IdRes2
import app.wns.agent.WnsClientHolder
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.NovelRepositoryFactory
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailFragment
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.repositories.ReaderRepositoryImpl
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.tencent.karaoke.common.silk.SilkLoadType
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import login.ServiceFactories
import novel.ChapterInfo
import obtavex.NovelPositon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** A book's catalog shows its repository's load state (OnLoadStateAction): empty, loading, the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class NovelCatalogLoadStateTest {

    @Before
    fun setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        Router.init(RuntimeEnvironment.getApplication())
        Global.z(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), WnsMain::class.java), WnsBinder.getInstance())
        // a client an earlier test left would make the page's detail request wait out its bind
        WnsClientHolder.wnsClient = null
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // as at a fresh start, nobody is signed in (with an account an earlier test in this JVM signed
        // in, the detail request goes out to the WNS service and waits out its timeout)
        ServiceFactories.getSessionManager().setRememberedAccount(null)
    }

    @Test
    fun theCatalogShowsEmptyThenLoadingThenTheChapters() {
        val fragment = Router.getInstance().build("/business_novel/detail/fragment")
            .withSerializable("EXTRA_DATA", NovelRouter.NovelDetailEnterParam("catalog1", "test"))
            .navigation() as NovelDetailFragment
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val repository = NovelRepositoryFactory.getRepository("catalog1", ReaderScene.Novel) as ReaderRepositoryImpl
        // the page's own refresh (no server answers its detail request) ends first
        val deadline = System.currentTimeMillis() + 60_000
        while (repository.loadStates.value?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(repository.loadStates.value!!.isFinished)
        // the catalog as the detail page's catalog binds it; the refresh ends with no chapter: empty
        val catalog = NovelCatalogContentView(activity)
        catalog.bind(fragment, repository, NovelCatalogContentView.Scenes.Detail) {}
        repository.updateLoadState(SilkLoadType.REFRESH, LoadState.NotLoadingState.end)
        shadowOf(Looper.getMainLooper()).idle()

        val tip = catalog.findViewById<TextView>(IdRes2.empty_desc)
        val list = catalog.findViewById<View>(IdRes2.content_recycler)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("暂无章节", tip.text.toString())
        assertEquals(View.GONE, list.visibility)

        // a new refresh with no chapter yet: loading
        repository.updateLoadState(SilkLoadType.REFRESH, LoadState.LoadingState)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("加载中...", tip.text.toString())
        assertEquals(View.VISIBLE, tip.visibility)

        // its chapters come, then it ends: the list shows, the tip goes
        repository.replaceModels(listOf(ChapterInfo("catalog1", "c1", "第1章", 1, 1400, NovelPositon("c1"))))
        shadowOf(Looper.getMainLooper()).idle()
        repository.updateLoadState(SilkLoadType.REFRESH, LoadState.NotLoadingState.end)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, tip.visibility)
        assertEquals(View.VISIBLE, list.visibility)
    }
}
