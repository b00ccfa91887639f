/*
 * Checks that the movie service obtained through the router turns a link's string parameters into
 * a start of MovieListContainerActivity. The activity gets a parsed enter parameter under
 * "EXTRA_DATA". Router.init runs before MovieService.getService, and the started intent is then
 * read from the application's shadow.
 */
package cn.zenrevik.tingshu.sv.business.movie

import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerActivity
import cn.zenrevik.tingshu.sv.component.service.movie.MovieService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class MovieServiceImplTest {

    /** A movie link's parameters, handed to the service the router serves, open the list container at its episode. */
    @Test
    fun theServiceByItsRouteOpensTheListContainerAtTheLinksEpisode() {
        val app = RuntimeEnvironment.getApplication()
        Router.init(app)
        val service = MovieService.getService()
        assertTrue(service is MovieServiceImpl)

        // The position is in milliseconds: 90500 becomes startSeconds 90, as asserted below, so
        // the 500 ms remainder is dropped in this case.
        assertTrue(service.handleParams(mapOf("albumId" to "7", "videoId" to "70", "position" to "90500", "fromPage" to "push")))

        // The intent is looked up on the application's shadow, which is where the service's start
        // is recorded.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MovieListContainerActivity::class.java.name, intent.component?.className)
        val param = intent.getParcelableExtra<MovieRouter.MovieListEnterParam>("EXTRA_DATA")!!
        assertEquals(7L, param.albumId)
        assertEquals(70L, param.videoId)
        assertEquals(90L, param.startSeconds)
        assertEquals("push", param.fromPage)
    }
}
