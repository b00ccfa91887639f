/*
 * Wraps a MovieEventDispatcher built from a presenter. It registers five view-event consumers at
 * construction and exposes methods that create model and universal event triggers and that attach
 * further consumers. Each dispatch method returns the trigger the dispatcher creates, not a result
 * of the event itself. Later consumers go to the dispatcher's data, global or view registration,
 * according to their static type.
 */
package app.movie.event

import app.listing.EventTrigger
import app.movie.bridge2.MovieListPresenter
import app.movie.consumer.MovieDetailDefaultConsumer
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventDispatcher
import cn.zenrevik.tingshu.sv.business.movie.core.event.consumers.MovieDetailBindExposeEventConsumer
import cn.zenrevik.tingshu.sv.business.movie.core.event.consumers.MovieDetailOnClickCollectEventConsumer
import cn.zenrevik.tingshu.sv.business.movie.core.event.consumers.MovieDetailOnClickLikeEventConsumer
import cn.zenrevik.tingshu.sv.business.movie.core.event.consumers.MovieDetailOnClickShareEventConsumer
import com.tencent.karaoke.common.silk.SilkEventType

class MovieEventCenter(presenter: MovieListPresenter) {

    private val dispatcher = MovieEventDispatcher(presenter)

    /**
     * These consumers are registered in this order before any public method can be reached. The
     * bind-expose and like consumers are the only two that receive the presenter.
     */
    init {
        dispatcher.dispatchViewEvents(MovieDetailBindExposeEventConsumer(presenter))
        dispatcher.dispatchViewEvents(MovieDetailDefaultConsumer())
        dispatcher.dispatchViewEvents(MovieDetailOnClickCollectEventConsumer())
        dispatcher.dispatchViewEvents(MovieDetailOnClickLikeEventConsumer(presenter))
        dispatcher.dispatchViewEvents(MovieDetailOnClickShareEventConsumer())
    }

    fun dispatchModelEvent(
        event: SilkEventType.Model,
        model: MovieModel,
        arg: Any?
    ): EventTrigger.ModelTrigger<MovieModel> {
        return dispatcher.createModelTrigger(event, model, arg)
    }

    fun dispatchUniversalEvent(event: SilkEventType.Universal, arg: Any?): EventTrigger.UniversalTrigger<MovieModel> {
        return dispatcher.createUniversalTrigger(event, arg)
    }

    /**
     * Data-event consumers use a separately named method, not the addConsumer overloads.
     */
    fun registerConsumer(consumer: MovieDataEvents) {
        dispatcher.dispatchDataEvents(consumer)
    }

    /**
     * Both overloads have the same name, so the compile-time type of the argument picks the
     * dispatcher method. An object that implements both interfaces needs an explicit cast.
     */
    fun addConsumer(consumer: MovieUniversalEventHandler) {
        dispatcher.dispatchGlobalEvents(consumer)
    }

    fun addConsumer(consumer: MovieViewEventHandler) {
        dispatcher.dispatchViewEvents(consumer)
    }

}
