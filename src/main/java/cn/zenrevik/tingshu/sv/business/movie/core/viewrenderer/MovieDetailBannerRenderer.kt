/*
 * Builds the state for a movie detail banner from a MovieModel and keeps its playback progress
 * current. doProcess fills RenderViewState with banner params and four event triggers when the
 * model's banner state is visible. onEventTriggered then updates only the progress field on
 * play-progress data events. Each state field is bound through bind to one BannerView method, with
 * null as its start value.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

import app.listing.RenderState
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.widget.banner.MovieBanner
import com.tencent.karaoke.common.silk.SilkEventType
import app.movie.bridge2.MovieListPresenter
import app.movie.presenter.MoviePresenter
import app.listing.EventTrigger
import app.listing.bind
import app.listing.getValue
import app.listing.setValue
import app.movie.event.dispatchViewEvent
import app.listing.RenderView

class MovieDetailBannerRenderer : MoviePresenter<MovieDetailBannerRenderer.BannerView, MovieDetailBannerRenderer.RenderViewState>(RenderViewState::class) {

    /**
     * The base doProcess runs first, then the banner fields are filled from the same model.
     */
    override suspend fun doProcess(presenter: MovieListPresenter, model: MovieModel, state: RenderViewState) {
        super.doProcess(presenter, model, state)
        val bannerResult = model.bannerState()
        // When the banner is hidden only mParams is cleared; the triggers and progress keep
        // whatever values they had before.
        if (bannerResult.isVisible()) {
            state.mParams =
                MovieBanner.Params.fromFeedData(model.feedData)
            state.mOnClick =
                MovieEventType.View.BANNER_CLICK.dispatchViewEvent(presenter, model)
            state.mOnNextClick =
                MovieEventType.View.BANNER_CLICK_NEXT.dispatchViewEvent(presenter, model)
            state.mOnPreload =
                MovieEventType.View.PRELOAD.dispatchViewEvent(presenter, model)
            state.mOnExpose = MovieEventType.View.BIND_EXPOSE.dispatchViewEvent(presenter, model)
            // Progress restarts from the empty model on every visible pass, so a progress value
            // from before is replaced until the next progress event.
            state.mProgress = MoviePlayProgressModel.getEmpty()
        } else {
            state.mParams = null
        }
    }

    override suspend fun onEventTriggered(
        presenter: MovieListPresenter,
        state: RenderViewState,
        event: SilkEventType.Model,
        movie: MovieModel,
        data: Any?
    ) {
        super.onEventTriggered(presenter, state, event, movie, data)
        if (event == MovieEventType.Data.ON_PLAY_PROGRESS_CHANGED) {
            // Progress is ignored when the banner is hidden or when the payload is not a
            // MoviePlayProgressModel.
            if (movie.bannerState().isVisible() && data is MoviePlayProgressModel) {
                state.mProgress = data
            }
        }
    }

    /**
     * ON_PLAY_PROGRESS_CHANGED is the one data event listed here, and it is the only event
     * onEventTriggered acts on.
     */
    override fun getDataEvents(): Array<MovieEventType.Data> =
        arrayOf(MovieEventType.Data.ON_PLAY_PROGRESS_CHANGED)

    interface BannerView : RenderView {

        fun renderBanner(params: MovieBanner.Params?)

        fun renderBannerOnClick(trigger: EventTrigger.ModelTrigger<MovieModel>?)

        fun renderBannerOnNextClick(trigger: EventTrigger.ModelTrigger<MovieModel>?)

        fun renderBannerOnPreload(trigger: EventTrigger.ModelTrigger<MovieModel>?)

        // The exposure hook takes a plain EventTrigger rather than a ModelTrigger, matching the
        // type of mOnExpose.
        fun renderBannerExpose(trigger: EventTrigger<MovieModel>?)

        fun renderBannerProgress(progress: MoviePlayProgressModel?)
    }

    class RenderViewState : RenderState<BannerView>() {

        var mParams: MovieBanner.Params? by bind(null, BannerView::renderBanner)

        var mProgress: MoviePlayProgressModel? by bind(null, BannerView::renderBannerProgress)

        var mOnClick: EventTrigger.ModelTrigger<MovieModel>? by bind(null, BannerView::renderBannerOnClick)

        var mOnNextClick: EventTrigger.ModelTrigger<MovieModel>? by bind(null, BannerView::renderBannerOnNextClick)

        var mOnPreload: EventTrigger.ModelTrigger<MovieModel>? by bind(null, BannerView::renderBannerOnPreload)

        /**
         * mOnExpose is set in doProcess alongside the three click and preload triggers, and only
         * on the visible branch.
         */
        var mOnExpose: EventTrigger<MovieModel>? by bind(null, BannerView::renderBannerExpose)
    }
}
