/*
 * Base presenter that pairs each MovieModel with a view state and hands list processing and model
 * events to subclass hooks. Every entry point first resolves the model's state through the
 * inherited getOrCreateState. When a state is created, onStateCreated runs the parent handling and
 * then fills the state from the model's data. attachView stores the view on the model against that
 * state, then has the state update the view with attached set. handleModel and onModelEvent route
 * to doProcess and onEventTriggered, which do nothing unless overridden.
 */
package app.movie.presenter

import app.listing.RenderView
import app.listing.RenderState
import app.listing.RendererCore
import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieDataEvents
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import com.tencent.karaoke.common.silk.SilkEventType
import kotlin.reflect.KClass

abstract class MoviePresenter<View : RenderView, ViewState : RenderState<View>>(
    stateClass: KClass<ViewState>,
) : RendererCore<MovieModel, View, ViewState>(stateClass), MovieDataEvents {

    companion object {
        fun <View : RenderView, ViewState : RenderState<View>> updateView(
            state: ViewState,
            view: View,
            attached: Boolean = false
        ) {
            state.updateAll(view, attached)
        }
    }

    /**
     * The state has to exist before putView, because the view is stored against that state.
     */
    fun attachView(model: MovieModel, view: View) {
        val state = getOrCreateState(model)
        model.putView(state, view)
        updateView(state, view, true)
    }

    override fun onStateCreated(model: MovieModel, state: ViewState) {
        super.onStateCreated(model, state)
        state.applyModelData(model.getModelData())
    }

    suspend fun handleModel(listPresenter: MovieListPresenter, model: MovieModel) {
        val state = getOrCreateState(model)
        doProcess(listPresenter, model, state)
    }

    /**
     * Uses the shared defaults from MovieDataDefaults, called with this presenter.
     */
    override fun getDataEvents(): Array<MovieEventType.Data> {
        return MovieDataEvents.MovieDataDefaults.getDataEvents(this)
    }

    override suspend fun onModelEvent(
        listPresenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        model: MovieModel,
        event: Any?
    ) {
        // The event arrives without a state, so one is looked up or created before the hook runs.
        onEventTriggered(listPresenter, getOrCreateState(model), eventType, model, event)
    }

    open suspend fun doProcess(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: ViewState
    ) {
    }

    open suspend fun onEventTriggered(
        listPresenter: MovieListPresenter,
        state: ViewState,
        eventType: SilkEventType.Model,
        model: MovieModel,
        args: Any?
    ) {
    }

}
