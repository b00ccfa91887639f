package app.movie.presenter

import app.base.BaseView
import app.base.BaseView.BaseViewState
import app.listing.RendererCore
import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieDataEvents
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import com.tencent.karaoke.common.silk.SilkEventType
import kotlin.reflect.KClass

abstract class MoviePresenter<View : BaseView, ViewState : BaseViewState<View>>(
    stateClass: KClass<ViewState>,
) : RendererCore<MovieModel, View, ViewState>(stateClass), MovieDataEvents {

    companion object {
        fun <View : BaseView, ViewState : BaseViewState<View>> updateView(
            state: ViewState,
            view: View,
            attached: Boolean = false
        ) {
            state.bindView(view, attached)
        }
    }

    fun attachView(model: MovieModel, view: View) {
        val state = getOrCreateState(model)
        putView(model, state, view)
        updateView(state, view, true)
    }

    override fun onStateCreated(model: MovieModel, state: ViewState) {
        super.onStateCreated(model, state)
        state.applyModelData(model.getModelData())
    }

    suspend fun handleModel(listPresenter: MovieListPresenter, model: MovieModel) {
        val state = getOrCreateState(model)
        updateState(listPresenter, model, state)
    }

    override fun getDataEvents(): Array<MovieEventType.Data> {
        return MovieDataEvents.MovieDataDefaults.emptyData(this)
    }

    override suspend fun onModelEvent(
        listPresenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        model: MovieModel,
        event: Any?
    ) {
        handleEvent(listPresenter, getOrCreateState(model), eventType, model, event)
    }

    open suspend fun updateState(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: ViewState
    ) {
    }

    open suspend fun handleEvent(
        listPresenter: MovieListPresenter,
        state: ViewState,
        eventType: SilkEventType.Model,
        model: MovieModel,
        args: Any?
    ) {
    }

}
