/*
 * Fills a movie detail cell's render state from a MovieModel. doProcess runs the base processing,
 * then sets the click trigger, the title and the description on the RenderViewState. Each state
 * property is tied through bind to one MovieDetailInfoView method. The description joins an
 * episode label and the album text with a full-width bar.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

import app.listing.RenderState
import app.listing.RenderView
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import app.listing.EventTrigger
import app.movie.bridge2.MovieListPresenter
import app.movie.presenter.MoviePresenter
import app.listing.bind
import app.listing.getValue
import app.listing.setValue
import app.movie.event.dispatchViewEvent

/**
 * 电影详情状态：
 * 标题、描述
 */
class MovieDetailInfoRenderer :
    MoviePresenter<MovieDetailInfoRenderer.MovieDetailInfoView, MovieDetailInfoRenderer.RenderViewState>(
        RenderViewState::class
    ) {

    override suspend fun doProcess(
        listPresenter: MovieListPresenter,
        model: MovieModel,
        viewState: RenderViewState
    ) {
        super.doProcess(listPresenter, model, viewState)
        viewState.mOnClick = MovieEventType.View.ONCLICK_ITEM.dispatchViewEvent(listPresenter, model)
        viewState.mPrimaryTitle = buildTitle(listPresenter, model)
        viewState.mDesc = buildSubtitle(model)
    }

    ///////////////////////////////////////// 渲染字段动态构建接口

    fun buildTitle(listPresenter: MovieListPresenter, model: MovieModel): CharSequence {
        // A missing album detail or a missing title both give an empty title.
        return model.feedData.getAlbumDetail()?.strTitle ?: ""
    }

    fun buildSubtitle(model: MovieModel): CharSequence {
        val feedData = model.feedData
        // Without a video detail the location is 0, which the padding branch below turns into
        // "00集".
        val location = feedData.getCellVideoDetail()?.nLocation ?: 0
        // 第xx集
        val cellVideoDetailText = when {
            // The featured check comes first and overrides any episode number. For example,
            // location 7 gives "07集" and 12 gives "12集".
            feedData.isFeatured() -> "精选"
            location >= 10 -> "${location}集"
            location < 10 -> "0${location}集"
            else -> ""
        }
        // Turns the two-character text backslash-n into a real line break. A missing album detail
        // or description gives "".
        val cellAlbumDetailText = (feedData.getAlbumDetail()?.strDesc?.replace("\\n", "\n") ?: "")

        // 构建描述：集数｜描述
        return buildString {
            when {
                cellVideoDetailText.isNotBlank() -> append(cellVideoDetailText)
                else -> {}
            }

            when {
                cellAlbumDetailText.isNotBlank() -> {
                    when {
                        cellVideoDetailText.isBlank() -> {
                            append(cellAlbumDetailText)
                        }

                        else -> {
                            // The bar is added only after an episode label. For example, "07集" and
                            // "简介" give "07集｜简介", the description alone gives just "简介", and
                            // neither gives "".
                            append("｜", cellAlbumDetailText)
                        }
                    }
                }

                else -> {}
            }
        }
    }


    ///////////////////////////////////////// 渲染字段

    class RenderViewState : RenderState<MovieDetailInfoView>() {
        var mPrimaryTitle: CharSequence by bind("", MovieDetailInfoView::renderPrimaryTitle)
        var mDesc: CharSequence by bind("", MovieDetailInfoView::renderDescription)
        /**
         * Starts as null, so there is no click trigger until doProcess assigns one.
         */
        var mOnClick: EventTrigger.ModelTrigger<MovieModel>? by bind(null, MovieDetailInfoView::renderOnClick)
    }

    interface MovieDetailInfoView : RenderView {
        fun renderPrimaryTitle(primaryTitle: CharSequence)
        fun renderDescription(description: CharSequence)
        fun renderOnClick(onClickTrigger: EventTrigger.ModelTrigger<MovieModel>?)
    }
}
