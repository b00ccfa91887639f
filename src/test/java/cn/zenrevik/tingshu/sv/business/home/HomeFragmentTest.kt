/*
 * Puts the home fragment, reached by its route, into a host activity and moves its channel pager
 * to the movie recommend channel. It then checks that the channel page follows the pager and the
 * tab refresh. A fake drag must hide the movie progress view. After two video cards are added and
 * the second is shown, refresh must go back to the first. The feed and bytes helpers build those
 * cards from serialized cells.
 */
package cn.zenrevik.tingshu.sv.business.home

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.qq.taf.jce.JceStruct
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import dalsaren.WebappShowFeed
import dalsaren.cell_album_detail
import dalsaren.cell_video_detail
import dd.d_2
import home.channel.HomeChannel
import mainpage.MainContainerCallback
import movie.res.MovieIds
import org.junit.Assert.assertEquals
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

/** The movie channel plays its first card, which builds the app-wide player cache: a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.wns.service", "cn.zenrevik.tingshu.sv.business.home"])
class HomeFragmentTest {

    /** The home tab's host, as the main page is. */
    class Host : BaseActivity(), MainContainerCallback {
        /**
         * The three callbacks the home tab may call on its host do nothing here.
         */
        override fun preloadRootPage() {}
        override fun showRootPage() {}
        override fun setBottomBarVisible(visible: Boolean) {}
    }

    /**
     * The home tab hands its pager's scroll state and its refresh (the tab tapped again) on to the
     * shown channel page: the movie channel hides its play progress while the channels move, and
     * goes back to its first card.
     */
    @Test
    fun theShownChannelFollowsTheChannelPagerAndTheTabRefresh() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val home = Router.getInstance().build("/business_home/home/fragment").navigation() as HomeFragment
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val channels = home.requireView() as ViewPager2
        // The channel index is looked up by route rather than fixed, and is set without animation.
        channels.setCurrentItem(HomeChannel.channels.indexOfFirst { it.route == "/business_movie/recommend/fragment" }, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one movie recommend page must be among the home fragment's children.
        val movies = home.childFragmentManager.fragments.filterIsInstance<MovieListRecommendFragment>().single()
        val progress = movies.requireView().findViewById<View>(MovieIds.movie_list_progress)

        // A fake drag puts the channel pager into its dragging state, which must hide the progress
        // view at once.
        channels.beginFakeDrag()
        assertEquals(View.INVISIBLE, progress.visibility)
        channels.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idle()

        val presenter = movies.presenter!!
        // Two video cards, v1 and v2, are added to the page's repository so the card pager has a
        // second item to move to.
        presenter.repository.addAndUnique(MovieModel.buildModels(MovieModel.ScenePage.DYNAMIC_CARD, listOf(feed("v1", 101L), feed("v2", 102L))), false)
        shadowOf(Looper.getMainLooper()).idle()
        val cards = movies.requireView().findViewById<ViewPager2>(MovieIds.movie_list_container)
        cards.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, cards.currentItem)

        // refresh stands for the tab tapped again; it must bring the card pager back to 0 without
        // further idling.
        home.refresh()
        assertEquals(0, cards.currentItem)
    }

    /**
     * Builds a video feed whose info map holds a serialized video cell with the given ids and an
     * album cell for album 7 with a total of 20.
     */
    private fun feed(id: String, videoId: Long): WebappShowFeed = WebappShowFeed().apply {
        this.id = id
        type = MovieModel.TYPE_VIDEO
        mapFeedInfo = mapOf(
            MovieModel.CELL_VIDEO_DETAIL to bytes(cell_video_detail().apply { lVideoId = videoId; strVid = id }),
            MovieModel.CELL_ALBUM_DETAIL to bytes(cell_album_detail().apply { lAlbumId = 7L; uTotal = 20L }),
        )
    }

    private fun bytes(struct: JceStruct): ByteArray = d_2().also { struct.writeTo(it) }.e()
}
