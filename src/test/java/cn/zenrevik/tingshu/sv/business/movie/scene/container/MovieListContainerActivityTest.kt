package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.widget.catalog.MovieCatalogFragment
import cn.zenrevik.tingshu.sv.business.movie.widget.empty.MovieListEmptyLayout
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import movie.res.MovieIds
import movie.res.MovieStyles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.wns.service", "cn.zenrevik.tingshu.sv.business.movie.scene.container"])
class MovieListContainerActivityTest {

    /**
     * An album's link opens the container page by its route: the activity starts its route's
     * fragment, whose layout holds the pager bound to the presenter's adapter, the title bar, the
     * external slot and the empty view, which shows while the album's first page loads; its speed
     * button opens the speed sheet; the catalog sheet has its own theme; its title bar's back button
     * closes the page.
     */
    @Test
    fun theContainerByItsRouteShowsItsPagerForTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        assertTrue(MovieRouter.enter(MovieRouter.MovieListEnterParam(albumId = 7L, videoId = 70L, fromPage = "push")))
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MovieListContainerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.filterIsInstance<MovieListContainerFragment>().single()
        assertEquals(7L, page.enterParam?.albumId)
        val root = page.requireView()
        val pager = root.findViewById<ViewPager2>(MovieIds.movie_list_container)
        assertSame(page.presenter!!.adapter, pager.adapter)
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.orientation)
        assertTrue(root.findViewById<View>(MovieIds.movie_list_titleBar).isShown)
        assertTrue(root.findViewById<MovieListEmptyLayout>(MovieIds.movie_list_empty_layout).isShown)

        // The speed button opens the speed sheet with its five speeds.
        root.findViewById<View>(MovieIds.movie_list_speed_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.childFragmentManager.findFragmentByTag("MovieSpeedOptionFragment")!!
        val speeds = sheet.requireView().findViewById<RecyclerView>(MovieIds.movie_list_speed_option)
        assertEquals(5, speeds.adapter!!.itemCount)

        // The catalog sheet opens with the movie sheets' own theme (MovieStyles' id): a see-through window.
        MovieCatalogFragment.launch(page.presenter!!)
        shadowOf(Looper.getMainLooper()).idle()
        val catalog = page.childFragmentManager.fragments.filterIsInstance<MovieCatalogFragment>().single()
        assertEquals(MovieStyles.movie_list_dialog_translucent, catalog.theme)
        val translucent = TypedValue()
        assertTrue(catalog.requireDialog().context.theme.resolveAttribute(android.R.attr.windowIsTranslucent, translucent, true))
        assertTrue(translucent.data != 0)

        // The title bar's back button closes the page.
        root.findViewById<ViewGroup>(MovieIds.movie_list_titleBar).children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }
}
