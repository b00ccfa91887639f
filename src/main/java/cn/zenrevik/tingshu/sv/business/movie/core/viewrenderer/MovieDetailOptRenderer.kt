/*
 * Shows the like, collect and share state, counts and click triggers, plus the album author info,
 * for one movie detail item. A full doProcess runs all four render helpers. onEventTriggered
 * reruns only the one helper that matches a like, collect or share data event. Each helper reads
 * the model's feedData and writes RenderViewState properties. Each property is paired through bind
 * with the MovieDetailView method that displays it.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

import app.listing.RenderState
import app.listing.RenderView
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import app.listing.EventTrigger
import com.tencent.karaoke.common.silk.SilkEventType
import app.movie.event.dispatchViewEvent
import app.listing.bind
import app.listing.getValue
import app.listing.setValue
import app.movie.presenter.MoviePresenter
import dalsaren.AlbumUserInfo

class MovieDetailOptRenderer : MoviePresenter<MovieDetailOptRenderer.MovieDetailView, MovieDetailOptRenderer.RenderViewState>(RenderViewState::class) {
    /**
     * Until a helper runs, each property holds its bind default: false for the flags, 0 for the
     * counts, null for the triggers and AlbumUserInfo(-1) for the author.
     */
    class RenderViewState : RenderState<MovieDetailView>() {
        var mIsLiked by bind(false,MovieDetailView::renderLikeStatus)
        var mLikeDesc by bind(0L,MovieDetailView::renderLikeDesc)
        var mLikeEventTrigger: EventTrigger<MovieModel>? by bind(null,MovieDetailView::renderLikeEvent)
        var mIsCollected by bind(false,MovieDetailView::renderCollectStatus)
        var mCollectEventTrigger: EventTrigger<MovieModel>? by bind(null,MovieDetailView::renderCollectEvent)
        var mCollectExposeTrigger: EventTrigger<MovieModel>? by bind(null,MovieDetailView::renderCollectExpose)
        var mShareCount by bind(0L,MovieDetailView::renderShareCount)
        var mShareEventTrigger: EventTrigger<MovieModel>? by bind(null,MovieDetailView::renderShareEvent)
        var mAlbumUserInfo by bind(AlbumUserInfo(-1),MovieDetailView::renderAlbumUserInfo)
    }

    interface MovieDetailView : RenderView {
        fun renderLikeStatus(status:Boolean)
        fun renderLikeDesc(desc: Long)
        fun renderLikeEvent(trigger: EventTrigger<MovieModel>?)
        fun renderCollectStatus(status:Boolean)
        fun renderCollectEvent(trigger: EventTrigger<MovieModel>?)
        fun renderCollectExpose(trigger: EventTrigger<MovieModel>?)
        fun renderShareCount(count: Long)
        fun renderShareEvent(trigger: EventTrigger<MovieModel>?)
        fun renderAlbumUserInfo(info:AlbumUserInfo)
    }

    /**
     * Only collect, like and share changes cause a partial re-render. Album user info is set only
     * in a full doProcess, so it is not refreshed by these events.
     */
    override fun getDataEvents() =
        arrayOf(
            MovieEventType.Data.ON_COLLECT_CHANGED,
            MovieEventType.Data.ON_LIKE_CHANGED,
            MovieEventType.Data.ON_SHARE_CHANGED
        )


    override suspend fun doProcess(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: RenderViewState
    ) {
        // The base processing runs first, and the four helpers then assign state in a fixed order:
        // like, collect, share, then author info.
        super.doProcess(listPresenter, model, state)

        renderLike(listPresenter, model, state)
        renderCollect(listPresenter, model, state)
        renderShare(listPresenter, model, state)
        /**
         * 渲染专辑作者信息
         */
        renderUserInfo(model, state)
    }

    override suspend fun onEventTriggered(
        listPresenter: MovieListPresenter,
        state: RenderViewState,
        event: SilkEventType.Model,
        model: MovieModel,
        payload: Any?
    ) {
        super.onEventTriggered(listPresenter, state, event, model, payload)

        // There is no else branch, so any other event gets only the base handling and changes none
        // of this state.
        when (event) {
            MovieEventType.Data.ON_COLLECT_CHANGED -> renderCollect(listPresenter, model, state)
            MovieEventType.Data.ON_LIKE_CHANGED -> renderLike(listPresenter, model, state)
            MovieEventType.Data.ON_SHARE_CHANGED -> renderShare(listPresenter, model, state)
        }
    }

    fun renderUserInfo(model: MovieModel, state: RenderViewState) {
        // A missing albumUserInfo falls back to the same AlbumUserInfo(-1) as the field default,
        // which overwrites any author set for an earlier model.
        state.mAlbumUserInfo = model.feedData.albumUserInfo?:AlbumUserInfo(-1)
    }


    fun renderCollect(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: RenderViewState
    ) {
        state.mIsCollected = model.feedData.isCollected
        // The trigger is rebuilt from the current listPresenter and model on every call, so a
        // collect click dispatches with the latest model.
        state.mCollectEventTrigger =
            MovieEventType.View.ONCLICK_COLLECT.dispatchViewEvent(listPresenter, model)
        // The expose trigger is rebuilt together with the collect state, so ON_COLLECT_CHANGED
        // refreshes it too.
        state.mCollectExposeTrigger =
            MovieEventType.View.BIND_EXPOSE.dispatchViewEvent(listPresenter, model)
    }

    fun renderLike(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: RenderViewState
    ) {
        val userInfoData = model.feedData
        state.mIsLiked = userInfoData.isLiked
        // The like count comes from video_detail and falls back to 0 when video_detail or its
        // count is null. For example, a null video_detail gives 0, and an lLikeTotalCnt of 42
        // gives 42.
        state.mLikeDesc = userInfoData.video_detail?.lLikeTotalCnt ?: 0
        state.mLikeEventTrigger =
            MovieEventType.View.ONCLICK_LIKE.dispatchViewEvent(listPresenter, model)
    }

    fun renderShare(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        state: RenderViewState
    ) {
        val videoDetailData = model.feedData.video_detail
        // The share count shows the forward total. A null video_detail or count gives 0, and the
        // trigger below is rebuilt as in renderCollect.
        state.mShareCount = videoDetailData?.lForwardTotalCnt ?: 0
        state.mShareEventTrigger =
            MovieEventType.View.ONCLICK_SHARE.dispatchViewEvent(listPresenter, model)
    }
}
