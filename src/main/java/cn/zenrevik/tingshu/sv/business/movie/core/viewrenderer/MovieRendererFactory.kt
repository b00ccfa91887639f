/*
 * Dispatches each list update from the movie list presenter to a fixed set of four renderers.
 * bindPresenter registers every renderer with the presenter's event center, then observes the
 * models live data with the fragment as lifecycle owner. Each change cancels the previous dispatch
 * and starts a new one on the IO dispatcher. Renderers live in the companion object, so every
 * factory instance shares the same objects, which getRenderer finds by exact class.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

import app.listing.RenderState
import androidx.lifecycle.Observer
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import com.tencent.karaoke.common.silk.SilkModelList
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.movie.presenter.MoviePresenter
import app.listing.RenderView

/**
 * 用于统一处理数据，并分发给各个渲染器
 */
class MovieRendererFactory {
    companion object {
        /**
         * Each model is passed to the renderers in this order.
         */
        private val renderers: Array<MoviePresenter<*, *>> = arrayOf(
            MovieDetailInfoRenderer(),
            MovieDetailOptRenderer(),
            MovieDetailPlayRenderer(),
            MovieDetailBannerRenderer()
        )

        @Suppress("UNCHECKED_CAST")
        private val rendererMapLazy: Lazy<Map<KClass<out MoviePresenter<*, *>>, MoviePresenter<*, *>>> = lazy {
            createRendererMap()
        }

        @Suppress("UNCHECKED_CAST")
        private fun createRendererMap(): Map<KClass<out MoviePresenter<*, *>>, MoviePresenter<*, *>> {
            // Keys are runtime classes, so a lookup by supertype misses; a repeated class keeps
            // only its last instance.
            return renderers.associateBy(
                keySelector = { it::class },
                valueTransform = { it }
            )
        }

        @Suppress("UNCHECKED_CAST")
        private fun getRendererMap(): Map<KClass<out MoviePresenter<*, *>>, MoviePresenter<*, *>> {
            return rendererMapLazy.value
        }
    }

    val allRenderers: Array<MoviePresenter<*, *>>
        get() = renderers

    fun bindPresenter(presenter: MovieListPresenter) {
        val eventCenter = presenter.presenter
        allRenderers.forEach {
            eventCenter.registerConsumer(it)
        }
        presenter.fragment.apply {
            presenter.getModelsLiveData().observe(this, DataProcessObserver(presenter))
        }
    }

    inner class DataProcessObserver(private val mPresenter: MovieListPresenter) : Observer<SilkModelList<MovieModel>> {

        /**
         * Holds the running dispatch so that the next change can cancel it.
         */
        private var job: Job? = null

        override fun onChanged(list: SilkModelList<MovieModel>) {
            //取消尚未结束的上一次数据分发
            job?.cancel()
            job = mPresenter.scope.launch(Dispatchers.IO) {
                // Only newModels are dispatched, not the whole list.
                processModels(mPresenter, list.newModels)
            }
        }
    }

    private suspend fun processModels(presenter: MovieListPresenter, models: List<MovieModel>) {
        // Every renderer handles a model before the next model starts; an empty list does nothing.
        models.forEach { model ->
            allRenderers.forEach {
                it.handleModel(presenter, model)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <View : RenderView, ViewState : RenderState<View>> getRenderer(
        rendererClx: KClass<out MoviePresenter<View, ViewState>>
    ): MoviePresenter<View, ViewState> {
        // An unknown class yields null and throws; the generic cast is unchecked.
        return getRendererMap()[rendererClx] as MoviePresenter<View, ViewState>?
            ?: throw RuntimeException("Not found renderer:${rendererClx}")
    }

}
