/*
 * Turns one movie model into the play area's view state. doProcess sets the cover, its show mode,
 * the feed id and the licence from the feed data. A later play progress event with a position
 * above zero switches the mode to HIDE. Each state field is bound to one RenderView method, and
 * this renderer only assigns fields without calling a RenderView method itself.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

import app.listing.RenderState
import app.listing.bind
import app.listing.getValue
import app.listing.setValue
import app.movie.bridge2.MovieListPresenter
import app.movie.presenter.MoviePresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import com.tencent.karaoke.common.silk.SilkEventType

/**
 * 播放状态: the play area of a movie page: the video's cover until the video plays (filled for an
 * upright video, blurred behind a wide one), the feed id (debug text) and the album's licence.
 */
class MovieDetailPlayRenderer :
    MoviePresenter<MovieDetailPlayRenderer.RenderView, MovieDetailPlayRenderer.RenderViewState>(RenderViewState::class) {

    interface RenderView : app.listing.RenderView {
        enum class VisibleMode { HIDE, SHOW, SHOW_BLUR }

        fun renderVisibleMode(visible: VisibleMode)
        fun renderCover(url: String)
        fun renderFeedId(feedId: String)
        fun renderLicense(license: String?)
    }

    class RenderViewState : RenderState<RenderView>() {
        var mVisible: RenderView.VisibleMode by bind(RenderView.VisibleMode.SHOW, RenderView::renderVisibleMode)
        var mCover: String by bind("", RenderView::renderCover)
        var mFeedId: String by bind("", RenderView::renderFeedId)
        var mLicense: String? by bind(null, RenderView::renderLicense)
    }

    /**
     * The renderer subscribes to play progress only; the like, collect and share data events are
     * not listed here.
     */
    override fun getDataEvents() = arrayOf(MovieEventType.Data.ON_PLAY_PROGRESS_CHANGED)

    /**
     * Each run sets mVisible again from the video's shape, so a cover hidden by an earlier
     * progress event shows once more.
     */
    override suspend fun doProcess(listPresenter: MovieListPresenter, model: MovieModel, state: RenderViewState) {
        super.doProcess(listPresenter, model, state)
        val video = model.feedData.getCellVideoDetail()
        // A missing video detail gives an empty cover url, the same as the bound default.
        state.mCover = video?.strCover.orEmpty()
        // Only width above height picks SHOW_BLUR: 1920x1080 gives SHOW_BLUR, while 1080x1920, a
        // square video or a missing video detail gives SHOW.
        state.mVisible = if (video != null && video.iWidth > video.iHeight) {
            RenderView.VisibleMode.SHOW_BLUR
        } else {
            RenderView.VisibleMode.SHOW
        }
        state.mFeedId = model.id
        // Null when the feed has no album detail.
        state.mLicense = model.feedData.getAlbumDetail()?.strLicense
    }

    override suspend fun onEventTriggered(
        listPresenter: MovieListPresenter,
        state: RenderViewState,
        eventType: SilkEventType.Model,
        model: MovieModel,
        args: Any?
    ) {
        super.onEventTriggered(listPresenter, state, eventType, model, args)
        // Once the video has played a moment, the cover gives way to it.
        if (eventType == MovieEventType.Data.ON_PLAY_PROGRESS_CHANGED &&
            args is MoviePlayProgressModel && args.currentPosition > 0
        ) {
            state.mVisible = RenderView.VisibleMode.HIDE
        }
    }
}
