package cn.zenrevik.tingshu.sv.business.movie.scene.container

import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieListContainerDataSourceTest {

    /**
     * A container opened from a feed card (cacheable) takes its album's source again, so a
     * preloaded page is found; one opened from a link always gets a new source of its own.
     */
    @Test
    fun aCardsContainerReusesItsAlbumsSourceAndALinksNever() {
        val card = MovieRouter.MovieListEnterParam(albumId = 9107L, videoId = 70L, isCacheable = true)
        val source = MovieListContainerDataSource.getSource(card)
        assertSame(source, MovieListContainerDataSource.getSource(card.copy(videoId = 71L)))

        val link = MovieRouter.MovieListEnterParam(albumId = 9107L, videoId = 70L)
        val fromLink = MovieListContainerDataSource.getSource(link)
        assertNotSame(source, fromLink)
        assertNotSame(fromLink, MovieListContainerDataSource.getSource(link))
    }
}
