/*
 * Handles the collect click by flipping the album's collected state on the server, then spreading
 * the result through the app. onModelEvent reads the current flag, picks a source tag and calls
 * requestCollect with the opposite flag. requestCollect sends an OpCollectReq through
 * WnsRequester. Only when iResult is 0 does it update every in-memory model with that album id,
 * fire ON_COLLECT_CHANGED for each, broadcast the change locally and report it. On failure it
 * shows the requester's message or only logs, leaves memory untouched and returns false.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.event.consumers

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import app.wns.WnsRequester
import movie.reporting.report
import app.core.AppContextHolder2
import app.movie.event.MovieViewEventHandler
import app.movie.event.dispatchDataEvent
import app.movie.bridge2.MovieListPresenter
import zenmevo.OpCollectReq
import zenmevo.OpCollectRsp
import com.lordaren.modular.common.base.util.ToastUtil
import app.listing.EventTrigger

class MovieDetailOnClickCollectEventConsumer : MovieViewEventHandler {

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(
            MovieEventType.View.ONCLICK_COLLECT
        )
    }

    override suspend fun onModelEvent(
        presenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        data: MovieModel,
        event: Any?
    ) {
        LogUtil.g(TAG, "onEventTriggered")
        val feedData = data.feedData
        // 记录点击“收藏”按钮原始上报
        data.report("")
        val bCollect = feedData.isCollected
        // A String event is used as the tag directly; otherwise the tag comes from the scene page,
        // so a CONTAINER model with a null event gets "shortplay_card.shortplay_item.null".
        val fromTag = when (event) {
            is String -> {
                event
            }

            else -> when (data.scenePage) {
                MovieModel.ScenePage.CONTAINER -> "shortplay_card.shortplay_item.null"
                MovieModel.ScenePage.DYNAMIC_CARD -> "feed_shortplay.shortplay_item.null"
            }
        }
        // The flag is negated, so an album currently collected (isCollected true) is sent as an
        // uncollect request.
        requestCollect(presenter, data, !bCollect, fromTag)
    }

    companion object {
        private const val TAG = "MovieDetailOnClickCollectEventConsumer"

        /**
         * Returns true only when a response arrives with iResult 0; a null response shows
         * send.mMessage and returns false, and a nonzero iResult only logs.
         */
        suspend fun requestCollect(
            presenter: MovieListPresenter,
            data: MovieModel,
            bCollected: Boolean,
            fromTag: String
        ): Boolean {
            val albumId = data.albumId

            // 调用后台接口
            val opType = if (bCollected) 1 else 2
            val request = OpCollectReq(
                AccountService.instance.userId,
                albumId,
                opType
            )
            val send = WnsRequester.getDefault().send<OpCollectReq, OpCollectRsp>(
                "dj.collect.webapp.op",
                request
            )
            val opCollectRsp = send
                .getResponse()

            if (opCollectRsp == null) {
                LogUtil.l(TAG, "RequestError:$send")
                ToastUtil.show(send.mMessage)
                return false
            } else if (opCollectRsp.iResult == 0) {
                // The new state comes from the op type that was sent, not from any field of the
                // response.
                val iOpType = request.iOpType
                val isCollect = iOpType == 1
                if (isCollect) {
                    ToastUtil.show("")
                } else {
                    ToastUtil.show("")
                }
                // 更新内存数据
                updateCollectState(presenter, albumId, isCollect)
                // 发送广播
                sendCollectChangedBroadcast(presenter, albumId, isCollect)
                // The report runs after memory and broadcast are updated, with fromTag set on it
                // through the builder lambda.
                data.report(if (isCollect) "" else "") { mFromTag = fromTag }
                return true
            } else {
                LogUtil.l(TAG, "Response Error:" + opCollectRsp.iResult)
                return false
            }
        }

        /**
         * 更新内存中的数据状态
         */
        fun updateCollectState(
            presenter: MovieListPresenter,
            albumId: Long,
            bCollect: Boolean
        ) {
            // Every model sharing the album id is updated, so repeated entries of one album stay
            // consistent; if a match has no album detail, its flag is not set but its data event
            // still fires.
            presenter.repository.models.forEach { m: MovieModel ->
                val feedData = m.feedData
                if (feedData.getAlbumId() == albumId) {
                    feedData.getAlbumDetail()?.bCollect = bCollect
                    // 发出数据变化事件
                    MovieEventType.Data.ON_COLLECT_CHANGED.dispatchDataEvent(
                        presenter,
                        m
                    ).fire()
                }
            }
        }

        /**
         * 发送收藏状态变化的广播
         */
        private fun sendCollectChangedBroadcast(
            presenter: MovieListPresenter,
            albumId: Long,
            bCollect: Boolean
        ) {
            // The local broadcast stays inside the app process and carries the album id, the new
            // state and the presenter's hashCode.
            val intent = Intent("album_movie_action_collect_changed")
            intent.putExtra("key_album_id", albumId)
            intent.putExtra("key_collected", bCollect)
            intent.putExtra("key_hash", presenter.hashCode())
            LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(intent)
        }
    }
}
