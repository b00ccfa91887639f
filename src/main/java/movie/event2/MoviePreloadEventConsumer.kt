/*
 * Turns the PRELOAD view event into a MovieRouter container preload for the model's playlist and
 * collect list. getViewEvents subscribes to that one event, and onModelEvent forwards it to
 * preload. Preloading is skipped while the presenter is already a container presenter.
 */
package movie.event2

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieViewEventHandler
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType

class MoviePreloadEventConsumer : MovieViewEventHandler {
    companion object {
    }

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(
            MovieEventType.View.PRELOAD,
        )
    }

    override suspend fun onModelEvent(
        pagerHandler: MovieListPresenter,
        modelEvent: SilkEventType.Model,
        payload: MovieModel,
        bundle: Any?
    ) {
        LogUtil.g("MoviePreloadEventConsumer", "onEventTriggered:$modelEvent")
        // Only PRELOAD acts; any other event delivered here does nothing.
        if (modelEvent == MovieEventType.View.PRELOAD) {
            preload(pagerHandler, payload)
        }
    }

    fun preload(pagerHandler: MovieListPresenter, model: MovieModel): Unit {
        // Same guard as the banner jump: inside a container presenter nothing is preloaded.
        if (pagerHandler is MovieListContainerPresenter) {
            LogUtil.g("MoviePreloadEventConsumer", "preload cancel, current in container")
            return
        }
        LogUtil.g("MoviePreloadEventConsumer", "preload: id=${model.id}")
        MovieRouter.preloadContainer(model.playListId(), model.playCollectList())
    }
}
