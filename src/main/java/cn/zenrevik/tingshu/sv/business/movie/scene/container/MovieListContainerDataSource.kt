/*
 * Serves pages of a movie collection list by sending get_collection requests and turning each
 * response into models, with a separate continuation passback for the refresh and append
 * directions. The companion keeps up to three instances keyed by album id, so a preload started
 * early can be reused. getSource returns the cached instance after updateParam, and preload starts
 * both directions at once and parks their Deferred results. load awaits a parked Deferred when the
 * cache hands one back, and otherwise sends a new request. Each response can also rewrite the
 * album id and drop the share id, while a null response keeps the previous passback.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import androidx.collection.LruCache
import cache.UsageLimitedCache
import app.wns.WnsRequester
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import datasource.BaseDataSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import player.util.PlayFmtUtil
import torvano.GetCollectionReq
import torvano.GetCollectionRsp
import dalsaren.cell_album_detail
import app.request.RequestSender

class MovieListContainerDataSource constructor(
    private var albumId: Long,
    private var videoId: Long,
    private var shareId: String?,
    private var extraData: String?,
) : BaseDataSource() {
    companion object {
        // Recently used data sources, keyed by album id
        private val sCache: LruCache<Long, MovieListContainerDataSource> =
            object : LruCache<Long, MovieListContainerDataSource>(3) {
                // Called when a fourth album pushes out the least recently used entry, and also
                // when put replaces an entry under the same key; here it only logs.
                override fun entryRemoved(
                    evicted: Boolean,
                    key: Long,
                    oldValue: MovieListContainerDataSource,
                    newValue: MovieListContainerDataSource?,
                ) {
                    super.entryRemoved(evicted, key, oldValue, newValue)
                    LogUtil.g(
                        "MovieListContainerDataSource",
                        "entryRemoved: key=$key"
                    )
                }
            }

        fun preload(param: MovieRouter.MovieListEnterParam) {
            // Non-cacheable params get a fresh instance that is never stored, so nothing could
            // later pick up its preload; preloading them is skipped.
            if (!param.isCacheable) return
            getSource(param).preload()
        }

        fun getSource(param: MovieRouter.MovieListEnterParam): MovieListContainerDataSource {
            val albumId = param.albumId
            val videoId = param.videoId
            val shareId = param.shareId
            val extraData = param.extraData
            return when {
                param.isCacheable -> {
                    // A hit reuses the instance together with any preload it holds, and
                    // updateParam decides whether that preload still matches the new parameters.
                    sCache[albumId]?.let {
                        LogUtil.g(
                            "MovieListContainerDataSource",
                            "getSource: key=$albumId use cache"
                        )
                        it.updateParam(param)
                        it
                    } ?: MovieListContainerDataSource(
                        albumId = albumId,
                        videoId = videoId,
                        shareId = param.shareId,
                        extraData = extraData,
                    ).also {
                        LogUtil.g(
                            "MovieListContainerDataSource",
                            "getSource: key=$albumId generate new"
                        )
                        sCache.put(albumId, it)
                    }
                }

                else -> {
                    LogUtil.g(
                        "MovieListContainerDataSource",
                        "getSource: key=$albumId from share"
                    )
                    // Share entries are never stored, so each call builds a fresh instance with
                    // empty passbacks and no preload.
                    MovieListContainerDataSource(
                        albumId = albumId,
                        videoId = videoId,
                        shareId = shareId,
                        extraData = extraData,
                    )
                }
            }
        }
    }

    private fun preload() {
        // Both Deferreds must still be valid. If either has been used up or cleared, both requests
        // are issued again.
        if (refreshCache.isValid() && appendCache.isValid()) {
            LogUtil.g(
                "MovieListContainerDataSource",
                "preload: is valid"
            )
            return
        }
        LogUtil.g(
            "MovieListContainerDataSource",
            "preload: AlbumId=$albumId, VideoId=$videoId, ShareId=$shareId"
        )
        // The returned value serves as the coroutine scope. async starts both requests right away,
        // so refresh and append run concurrently, and each writes only its own passback.
        val scope = AppService.appService.getUserInfo()
        val refreshJob = scope.async {
            loadActual(MovieListContainerRepository.LoadType.REFRESH).also {
                LogUtil.g(
                    "MovieListContainerDataSource",
                    "preload RefreshJob done"
                )
            }
        }
        refreshCache.set(refreshJob)
        val appendJob = scope.async {
            loadActual(MovieListContainerRepository.LoadType.APPEND).also {
                LogUtil.g(
                    "MovieListContainerDataSource",
                    "preload AppendJob done"
                )
            }
        }
        appendCache.set(appendJob)
    }

    private fun updateParam(param: MovieRouter.MovieListEnterParam) {
        val newAlbumId = param.albumId
        val newVideoId = param.videoId
        val newShareId = param.shareId
        val newExtraData = param.extraData
        LogUtil.g(
            "MovieListContainerDataSource",
            "updateParam: AlbumId=$newAlbumId, VideoId=$newVideoId, ShareId=$newShareId"
        )
        // extraData is not compared, so a change in extraData alone keeps the preload and the old
        // value.
        if (albumId == newAlbumId &&
            videoId == newVideoId && shareId == newShareId &&
            refreshCache.isValid() && appendCache.isValid()
        ) {
            LogUtil.g(
                "MovieListContainerDataSource",
                "updateParam: reset preload UsageCount"
            )
            // Same target: the preloaded Deferreds are kept and their usage counts reset so they
            // can serve this entry again.
            refreshCache.resetUsageCount()
            appendCache.resetUsageCount()
        } else {
            LogUtil.g(
                "MovieListContainerDataSource",
                "updateParam: reset all"
            )
            albumId = newAlbumId
            videoId = newVideoId
            shareId = newShareId
            extraData = newExtraData
            // Clearing the passbacks makes the next request locate the list by video and share id
            // again. Clearing the caches makes load send a fresh request instead of awaiting a
            // result for the old target.
            refreshPassback = null
            appendPassback = null
            refreshCache.set(null)
            appendCache.set(null)
        }
    }

    private fun buildRequest(loadType: MovieListContainerRepository.LoadType): GetCollectionReq {
        return GetCollectionReq().also {
            it.uid = AccountService.instance.userId
            it.lAlbumId = albumId
            // Example: REFRESH sends emDir 2 with refreshPassback, and APPEND sends 1 with
            // appendPassback, so the two directions page independently.
            it.emDir = when (loadType.loadType) {
                SilkLoadType.REFRESH -> 2
                SilkLoadType.APPEND -> 1
            }
            it.strPassback = when (loadType.loadType) {
                SilkLoadType.REFRESH -> refreshPassback
                SilkLoadType.APPEND -> appendPassback
            }
            // Without a passback the server locates the list by video and share id
            if (it.strPassback.isNullOrBlank()) {
                it.lVideoId = videoId
                it.strShareId = shareId
            }
            it.uCodecMask = PlayFmtUtil.getCodecMask()
        }
    }

    private fun savePassback(
        loadType: MovieListContainerRepository.LoadType,
        rsp: GetCollectionRsp?,
    ) {
        // A null response leaves the previous passback in place, so the next request in that
        // direction continues from the same point.
        rsp ?: return
        when (loadType.loadType) {
            SilkLoadType.REFRESH -> refreshPassback = rsp.strPassback
            SilkLoadType.APPEND -> appendPassback = rsp.strPassback
        }
    }

    private fun toResult(
        loadType: MovieListContainerRepository.LoadType,
        rsp: GetCollectionRsp?
    ): MovieListContainerRepository.ContainerResult {
        // A null response yields a result built only from false, with no models or detail.
        if (rsp == null) {
            return MovieListContainerRepository.ContainerResult(false)
        }
        val detail = rsp.stAlbumDetail
        // Runs before the models are built. It replaces albumId and clears shareId, so later
        // requests without a passback use the server's album id; the companion cache key stays
        // unchanged.
        updateAlbumDetail(detail)
        val models = MovieModel.buildModels(
            MovieModel.ScenePage.CONTAINER,
            rsp.vecFeed,
            detail,
            rsp.stExtData,
            extraData
        )
        // Refresh loads items before the current position, so their order is reversed
        val modelsWithLoadType = if (loadType.loadType == SilkLoadType.REFRESH) models.reversed() else models
        // The first argument is true whenever uHasMore is anything but 1; for example, 0 and 2
        // both give true, and only 1 gives false.
        return MovieListContainerRepository.ContainerResult(
            rsp.uHasMore != 1L,
            modelsWithLoadType,
            detail
        )
    }

    suspend fun load(loadType: MovieListContainerRepository.LoadType): MovieListContainerRepository.ContainerResult {
        if (loadType == MovieListContainerRepository.LoadType.REFRESH) {
            // A parked preload is awaited instead of sending again; whether get hands it back is
            // up to the usage-limited cache.
            refreshCache.get()?.let { return it.await() }
        }
        if (loadType == MovieListContainerRepository.LoadType.APPEND) {
            appendCache.get()?.let { return it.await() }
        }
        return loadActual(loadType)
    }

    private suspend fun loadActual(loadType: MovieListContainerRepository.LoadType): MovieListContainerRepository.ContainerResult {
        LogUtil.g(
            "MovieListContainerDataSource",
            "Request:$loadType, This=$this"
        )
        val request = buildRequest(loadType)
        val result = WnsRequester.getDefault().send<GetCollectionReq, GetCollectionRsp>(
            "dj.content.webapp.get_collection",
            request
        )
        val rsp = result.getResponse()
        // The request was already built from the old passback, so the new passback saved next only
        // affects the following call in this direction.
        val simpleResult = toResult(loadType, rsp)
        savePassback(loadType, rsp)
        // Only null responses are logged with the full send result.
        if (rsp == null) {
            LogUtil.l(
                "MovieListContainerDataSource",
                "Request:$loadType, This=$this, Result:$result"
            )
        }
        return simpleResult
    }

    @Volatile
    private var refreshPassback: String? = null

    @Volatile
    private var appendPassback: String? = null

    /**
     * Holds the preloaded refresh Deferred; set(null) clears it and makes load fall through to
     * loadActual.
     */
    private val refreshCache = UsageLimitedCache<Deferred<MovieListContainerRepository.ContainerResult>>(1, 2)

    private val appendCache = UsageLimitedCache<Deferred<MovieListContainerRepository.ContainerResult>>(1, 2)

    private fun updateAlbumDetail(albumDetail: cell_album_detail?) {
        albumDetail ?: return
        // The server's album id replaces the requested one, and the share id is dropped once the
        // album is known.
        albumId = albumDetail.lAlbumId
        shareId = null
    }

    /**
     * Clears both passbacks so the next request in either direction sends this video id. A parked
     * preload is left as is and can still be returned by load.
     */
    fun setDefaultVideoId(videoId: Long) {
        LogUtil.g("MovieListContainerDataSource", "setDefaultVideoId:$videoId")
        this.videoId = videoId
        this.refreshPassback = null
        this.appendPassback = null
    }

    override fun toString(): String {
        // RPB and APB show only whether each passback is present, not its value.
        return "ContainerDataSource[A=$albumId, V=$videoId, S=$shareId, RPB=${refreshPassback != null}, APB=${appendPassback != null}]"
    }
}
