/*
 * Turns the two banner-click view events into a route to the container screen, passing the model's
 * playlist, the current playback position and whether the click was the "next" variant.
 * getViewEvents declares which events this handler takes, and onModelEvent picks the mode from the
 * event. jumpToContainer then reads progress from the presenter's pager helper, opens the
 * container through MovieRouter, and reports the click on the model.
 */
package movie.event2

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieViewEventHandler
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import movie.reporting.report

class MovieBannerEventConsumer : MovieViewEventHandler {
    companion object {
    }

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(
            MovieEventType.View.BANNER_CLICK,
            MovieEventType.View.BANNER_CLICK_NEXT,
        )
    }

    override suspend fun onModelEvent(
        pagerHandler: MovieListPresenter,
        modelEvent: SilkEventType.Model,
        payload: MovieModel,
        bundle: Any?
    ) {
        LogUtil.g("MovieBannerEventConsumer", "onEventTriggered:$modelEvent")
        // BANNER_CLICK sends bSwitch=false and BANNER_CLICK_NEXT sends bSwitch=true. Any other
        // event is ignored.
        if (modelEvent == MovieEventType.View.BANNER_CLICK) {
            jumpToContainer(pagerHandler, payload, false)
        } else if (modelEvent == MovieEventType.View.BANNER_CLICK_NEXT) {
            jumpToContainer(pagerHandler, payload, true)
        }
    }

    fun jumpToContainer(pagerHandler: MovieListPresenter, model: MovieModel, isNext: Boolean): Unit {
        // When the presenter is already a container presenter, no route is opened and no click is
        // reported.
        if (pagerHandler is MovieListContainerPresenter) {
            LogUtil.g("MovieBannerEventConsumer", "jumpToContainer cancel, current in container")
            return
        }
        val progressModel = pagerHandler.pagerHelper.getProgressLiveData().value
        // Integer division by 1000, so 12345 becomes 12. If no progress value has been emitted
        // yet, the position is 0.
        val playPosition = (progressModel?.currentPosition ?: 0) / 1000
        // enterFrom is set only when the host fragment is the recommend fragment; every other host
        // passes null.
        val enterFrom = if (pagerHandler.fragment is MovieListRecommendFragment) {
            "shortplay_card.next_btn"
        } else {
            null
        }
        LogUtil.g(
            "MovieBannerEventConsumer",
            "jumpToContainer jump: id=${model.id}, playPosition=$playPosition"
        )
        MovieRouter.openContainer(
            playListId = model.playListId(),
            playCollectList = model.playCollectList(),
            playPosition = playPosition,
            bSwitch = isNext,
            enterFrom = enterFrom,
            traceId = model.feedData.recommend?.strTraceId
        )
        // Reached only after openContainer, so a cancelled jump reports nothing.
        model.report("feed_shortplay#anchor_point#null#click#0")
    }
}
