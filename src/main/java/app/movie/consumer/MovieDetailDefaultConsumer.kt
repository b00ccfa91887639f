package app.movie.consumer

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieViewEventHandler
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A click on a movie page's title and description: outside an album's own list it opens the
 * album's list at the clicked video; inside it there is nothing to open.
 */
class MovieDetailDefaultConsumer : MovieViewEventHandler {

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(MovieEventType.View.ONCLICK_ITEM)
    }

    override suspend fun onModelEvent(
        presenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        data: MovieModel,
        event: Any?
    ) {
        if (presenter is MovieListContainerPresenter) return
        LogUtil.g(TAG, "open album: id=${data.id}")
        withContext(Dispatchers.Main) {
            MovieRouter.enter(
                MovieRouter.MovieListEnterParam(
                    albumId = data.albumId,
                    videoId = data.videoId,
                    fromPage = presenter.fragment.pageName,
                )
            )
        }
    }

    companion object {
        private const val TAG = "MovieDetailDefaultConsumer"
    }
}
