/*
 * Loads recommendation cards over WNS and converts each response into a LoadResult. A passback
 * token is kept between calls: REFRESH clears it and sends none, and APPEND sends the token saved
 * from the previous response. Every non-null response overwrites the token. load builds the
 * request, suspends on the send, updates the token, then builds the result. A null response yields
 * LoadResult(false) and leaves the token unchanged.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.recommend

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendRepository.LoadRequest
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendRepository.LoadResult
import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType

import app.wns.WnsRequester

import datasource.BaseDataSource


import player.util.PlayFmtUtil

import torlevex.GetRecFeedCardReq
import torlevex.GetRecFeedCardRsp

class MovieListRecommendDataSource : BaseDataSource() {
    /**
     * Volatile so the latest token is visible to whichever thread runs the next load.
     */
    @Volatile
    private var passback: String? = null

    /**
     * 加载推荐卡片列表
     * @param videoId 视频id
     */
    suspend fun load(request: LoadRequest, videoId: String? = null): LoadResult {
        LogUtil.g(TAG, "Request:$request")
        val req = buildRequest(request, videoId)

        // Suspends until the response arrives; the command string selects the server handler.
        val response = WnsRequester.getDefault().send<GetRecFeedCardReq, GetRecFeedCardRsp>("dj.feed.webapp.get_rec_card", req)
        LogUtil.g(TAG, "Result:$response")

        val rsp = response.getResponse()
        // Updated before the result is built, so the next APPEND carries this response's token.
        updatePassback(rsp)

        return buildResult(request, rsp)
    }

    private fun buildRequest(request: LoadRequest, videoId: String?): GetRecFeedCardReq {
        return GetRecFeedCardReq().also {
            it.uid = AccountService.instance.userId
            // REFRESH also clears the stored token, so a later APPEND that follows a failed
            // refresh sends none.
            it.strPassback = when (request.loadType) {
                SilkLoadType.REFRESH -> {
                    passback = null
                    null
                }
                SilkLoadType.APPEND -> {
                    passback
                }
            }
            it.uCodecMask = PlayFmtUtil.getCodecMask()

            // A null or blank id leaves vecAlbumVideoId unset.
            if (videoId?.isNotBlank() == true) {
                it.vecAlbumVideoId = arrayListOf(videoId)
            }
        }
    }

    private fun buildResult(
        request: LoadRequest,
        rsp: GetRecFeedCardRsp?,
    ): LoadResult {
        // A null response gives false for the completeness argument and defaults for the rest.
        if (rsp == null) return LoadResult(false)
        val media = MovieModel.buildModels(
            MovieModel.ScenePage.DYNAMIC_CARD,
            rsp.vecFeed,
            extData = rsp.stExtData,
        )

        // Only exactly 1 means more pages: 0 and 2 both count as complete.
        val isComplete = rsp.uHasMore != 1L
        val isReset = request.loadType == SilkLoadType.REFRESH

        LogUtil.g(
            TAG, "buildResult:"
                    + " size=" + media.size
                    + ", isComplete=" + isComplete
                    + ", isReset=" + isReset
        )
        return LoadResult(isComplete, media, isReset)
    }


    private fun updatePassback(rsp: GetRecFeedCardRsp?) {
        if (rsp == null) {
            return
        }
        // A null strPassback from the server clears the token, so the next APPEND sends none.
        passback = rsp.strPassback
    }

    companion object {
        private const val TAG = "MovieListRecommendDataSource"
    }
}
