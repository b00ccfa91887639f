/*
 * Reacts to the global pay-succeeded event for movie lists: getGlobalEvents subscribes it to
 * ON_PAY_SUCCEED, and onUniversalEvent then handles only container presenters.
 */
package movie.event

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieUniversalEventHandler
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType

class MovieOnPaySucceedEventConsumer : MovieUniversalEventHandler {

    override suspend fun onUniversalEvent(
        presenter: MovieListPresenter,
        universal: SilkEventType.Universal,
        payload: Any?
    ) {
        // Other MovieListPresenter implementations return before logging, so only container
        // presenter events are recorded.
        if (presenter !is MovieListContainerPresenter) {
            return
        }
        LogUtil.g(TAG, "onEventTriggered: payload=$payload")
        when (payload) {
            is Int -> {}
        }
    }

    /**
     * Builds a new one-element array on each call.
     */
    override fun getGlobalEvents(): Array<MovieEventType.Global> = arrayOf(MovieEventType.Global.ON_PAY_SUCCEED)

    companion object {
        private const val TAG = "MovieOnPaySucceedEventConsumer"
    }
}
