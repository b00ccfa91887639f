package cn.zenrevik.tingshu.sv.business.movie.scene.recommend

import android.content.ComponentName
import android.os.Looper
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import wns.WnsEnvironments
import wns.client.WnsNetwork
import app.core.AppContextHolder2
import com.tencent.base.Global
import com.lordaren.modular.component.framework.ui.BaseActivity
import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.movie.core.MovieDetailFragment
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListAdapter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import com.qq.taf.jce.JceStruct
import dalsaren.WebappShowFeed
import dalsaren.cell_album_detail
import dalsaren.cell_video_detail
import dd.d_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.R
import router.Router

/**
 * The page plays its first card, which builds the app-wide player cache (an object bound to this
 * test's cache folder); its own instrumentation config gives the test a sandbox of its own, so
 * that object does not outlive it into other tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.wns.service", "cn.zenrevik.tingshu.sv.business.movie.scene.recommend"])
class MovieListRecommendFragmentTest {

    /**
     * The home tab's movie channel by its route: the page binds its pager to the presenter's
     * adapter, and a page of feeds put in through its repository becomes one card each, the first
     * shown as a detail page of its episode; near the end of the list it asks for the next page.
     */
    @Test
    fun theRecommendPageByItsRouteShowsACardForEachFeedOfItsData() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val page = Router.getInstance().build("/business_movie/recommend/fragment").navigation()
            as MovieListRecommendFragment
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val presenter = page.presenter!!
        val pager = page.requireView().findViewById<ViewPager2>(R.id.movie_list_container)
        assertSame(presenter.adapter, pager.adapter)

        assertNull(presenter.repository.appendJob)
        val feeds = listOf(feed("v1", 101L, 1), feed("v2", 102L, 2))
        presenter.repository.addAndUnique(MovieModel.buildModels(MovieModel.ScenePage.DYNAMIC_CARD, feeds), false)
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = pager.adapter as MovieListAdapter
        assertEquals(2, adapter.itemCount)
        assertEquals(listOf(101L, 102L), adapter.models.map { it.videoId })
        val card = page.childFragmentManager.fragments
            .filterIsInstance<MovieDetailFragment>()
            .first { it.movieId == 101L }
        assertTrue(card.movieName == "Album 7")
        // the first card shown is within three of the end: the next page is asked for
        assertNotNull(presenter.repository.appendJob)
    }

    private fun feed(id: String, videoId: Long, location: Int): WebappShowFeed = WebappShowFeed().apply {
        this.id = id
        type = MovieModel.TYPE_VIDEO
        mapFeedInfo = mapOf(
            MovieModel.CELL_VIDEO_DETAIL to bytes(cell_video_detail().apply {
                lVideoId = videoId
                nLocation = location
                strVid = id
            }),
            MovieModel.CELL_ALBUM_DETAIL to bytes(cell_album_detail().apply {
                lAlbumId = 7L
                strTitle = "Album 7"
                uTotal = 20L
            }),
        )
    }

    private fun bytes(struct: JceStruct): ByteArray = d_2().also { struct.writeTo(it) }.e()
}
