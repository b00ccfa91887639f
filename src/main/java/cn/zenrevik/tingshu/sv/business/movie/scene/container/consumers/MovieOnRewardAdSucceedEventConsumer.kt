/*
 * Handles the global reward-ad-succeed event by sending an ad unlock request for one episode and
 * reflecting the outcome in the presenter's unlock state. The payload is checked first, and the
 * unlock flag is set to true before the request is sent. The request's result then either sets the
 * flag back to false or shows a toast. Only when the holder is a MovieListContainerPresenter does
 * it then seek to the unlocked video and mark that catalog item unlocked on the main dispatcher.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container.consumers

import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import app.wns.WnsRequester
import app.movie.event.MovieUniversalEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.movie.bridge2.MovieListPresenter
import torvano.AdUnlockReq
import torvano.AdUnlockRsp
import app.request.RequestSender
import app.request.RequestSender.RequesterResult
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * 激励广告播放成功后请求解锁本集
 */
class MovieOnRewardAdSucceedEventConsumer : MovieUniversalEventHandler {

    companion object {

        private const val TAG = "MovieOnRewardAdSucceedEventConsumer"

    }

    data class OnRewardAdSucceedEventPayload(
        val posId: String,
        val albumId: Long,
        val videoId: Long,
        val token: String,
    ) {

        /**
         * All four fields must be non-empty or positive; for example, an albumId of 0 makes the
         * event be ignored.
         */
        val isValid: Boolean
            get() {
                if (posId.isEmpty()) return false
                if (albumId <= 0L) return false
                if (videoId <= 0L) return false
                if (token.isEmpty()) return false
                return true
            }

    }

    override suspend fun onUniversalEvent(
        universalStateHolder: MovieListPresenter,
        event: SilkEventType.Universal,
        eventData: Any?,
    ) {
        // A null eventData or any other payload type ends handling without a log.
        val result = eventData as? OnRewardAdSucceedEventPayload ?: return
        if (result.isValid.not()) return
        // The flag is set before the network call, so both failure paths below must reset it to
        // false.
        universalStateHolder.stateHolder.unlockState.setUnlocked(true)

        val req = AdUnlockReq().apply {
            StrToken = result.token
            lAlbumId = result.albumId
            lVideoId = result.videoId
            StrAdPosId = result.posId
        }

        if (universalStateHolder is MovieListContainerPresenter) {
            LogUtil.g(TAG, "is MovieListContainerPresenter")
        }

        val response: RequesterResult<AdUnlockReq, AdUnlockRsp> =
            WnsRequester.getDefault().send("dj.content.webapp.ad_unlock", req)
        // A null response counts as a failed request: the elvis branch resets the flag, logs the
        // whole result and returns.
        val rsp = response.getResponse() ?: return response.let {
            universalStateHolder.stateHolder.unlockState.setUnlocked(false)
            LogUtil.g(TAG, "unlock request error $it")
        }

        // Any nonzero result code is treated as a failed unlock.
        if (rsp.IResult != 0) {
            universalStateHolder.stateHolder.unlockState.setUnlocked(false)
            LogUtil.g(TAG, "unlock failed ${rsp.IResult}")
            return
        }

        ToastUtil.show("本集已解锁")

        if (universalStateHolder !is MovieListContainerPresenter) return

        // Seeking to the video happens before its catalog item is switched to unlocked, both on
        // the main thread.
        withContext(Dispatchers.Main) {
            universalStateHolder.seekTo(result.videoId)
            universalStateHolder.catalogRepository.updateItem(result.videoId) {
                it.toUnlocked()
            }
        }
    }

    /**
     * The consumer subscribes only to ON_REWARD_AD_SUCCEED.
     */
    override fun getGlobalEvents(): Array<MovieEventType.Global> =
        arrayOf(
            MovieEventType.Global.ON_REWARD_AD_SUCCEED
        )


}
