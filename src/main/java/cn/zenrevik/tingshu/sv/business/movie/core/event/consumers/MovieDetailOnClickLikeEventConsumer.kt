package cn.zenrevik.tingshu.sv.business.movie.core.event.consumers

import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieViewEventHandler
import app.movie.event.dispatchDataEvent
import app.wns.WnsRequester
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.lordaren.modular.common.base.util.ToastUtil
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import movie.reporting.report
import norvivel.OpLikeReq
import norvivel.OpLikeRsp

/**
 * The like button of a movie page: likes the video (or takes the like back) on the server, then
 * keeps the new state and count in the video detail and tells the list's renderers.
 */
class MovieDetailOnClickLikeEventConsumer(private val mPresenter: MovieListPresenter) : MovieViewEventHandler {

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(MovieEventType.View.ONCLICK_LIKE)
    }

    override suspend fun onModelEvent(
        presenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        data: MovieModel,
        event: Any?
    ) {
        val videoDetail = data.feedData.getCellVideoDetail() ?: return
        val like = !data.feedData.isLiked
        // The same operation codes as the collect request: 1 sets, 2 takes back.
        val request = OpLikeReq(AccountService.instance.userId, data.albumId, data.videoId, if (like) 1 else 2)
        val result = WnsRequester.getDefault().send<OpLikeReq, OpLikeRsp>("dj.like.webapp.op", request)
        val rsp = result.getResponse()
        if (rsp == null) {
            LogUtil.l(TAG, "RequestError:$result")
            ToastUtil.show(result.mMessage)
            return
        }
        videoDetail.bLike = like
        videoDetail.lLikeTotalCnt = rsp.total
        data.report("")
        MovieEventType.Data.ON_LIKE_CHANGED.dispatchDataEvent(mPresenter, data).fire()
    }

    companion object {
        private const val TAG = "MovieDetailOnClickLikeEventConsumer"
    }
}
