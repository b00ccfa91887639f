/*
 * Extension helpers let an event-type constant fire itself through a MovieListPresenter's inner
 * presenter. Data and view events need a model and go through dispatchModelEvent. Global events
 * need no model and go through dispatchUniversalEvent.
 */
package app.movie.event

import app.listing.EventTrigger
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType

/**
 * args defaults to null here and in the view helper; the global helper must be given args
 * explicitly.
 */
fun MovieEventType.Data.dispatchDataEvent(presenter: MovieListPresenter, model: MovieModel, args: Any? = null): EventTrigger.ModelTrigger<MovieModel> {
    return presenter.presenter.dispatchModelEvent(this, model, args)
}

fun MovieEventType.View.dispatchViewEvent(presenter: MovieListPresenter, model: MovieModel, args: Any? = null): EventTrigger.ModelTrigger<MovieModel> {
    return presenter.presenter.dispatchModelEvent(this, model, args)
}

fun MovieEventType.Global.dispatchGlobalEvent(presenter: MovieListPresenter, args: Any?): EventTrigger.UniversalTrigger<MovieModel> {
    return presenter.presenter.dispatchUniversalEvent(this, args)
}
