/*
 * Extends the movie list presenter: it takes the event center built by the parent's
 * createPresenter and adds a MovieBannerEventConsumer and a MoviePreloadEventConsumer to it.
 */
package movie.recommend

import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendRepository
import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieEventCenter
import movie.event2.MovieBannerEventConsumer
import movie.event2.MoviePreloadEventConsumer

class MovieListRecommendPresenter(
    mFragment: MovieListRecommendFragment,
    mRepository: MovieListRecommendRepository
) : MovieListPresenter(mFragment, mRepository) {
    override fun createPresenter(): MovieEventCenter {
        // Calling super first keeps whatever the parent sets up, and the two consumers go onto
        // that same returned instance.
        return super.createPresenter().apply {
            addConsumer(MovieBannerEventConsumer())
            addConsumer(MoviePreloadEventConsumer())
        }
    }
}
