package cn.zenrevik.tingshu.sv.business.movie.core.event.consumers

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieViewEventHandler
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.component.service.share.ShareService
import com.tencent.karaoke.common.silk.SilkEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import movie.reporting.report

/**
 * The share button of a movie page: opens the share sheet for the page's feed item over the
 * list's fragment.
 */
class MovieDetailOnClickShareEventConsumer : MovieViewEventHandler {

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(MovieEventType.View.ONCLICK_SHARE)
    }

    override suspend fun onModelEvent(
        presenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        data: MovieModel,
        event: Any?
    ) {
        data.report("")
        // Consumers run off the main thread; the sheet is a view.
        withContext(Dispatchers.Main) {
            ShareService.get().showShareDialogWithFragment(presenter.fragment, data.feedData, 0, -1, null)
        }
    }
}
