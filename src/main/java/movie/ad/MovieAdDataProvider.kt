/*
 * Inserts native ad entries into a movie list presenter's repository and answers count and
 * position queries about that list. An insert must first pass InsertionStrategy's bounds checks.
 * The asset is then wrapped in a FeedData and a MovieModel, inserted into the repository, and
 * recorded in the cache. refresh deletes the cached models from the repository, then empties the
 * cache.
 */
package movie.ad

import ad.detail.AdDetailData
import ad.provider.AdDataProvider
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerRepository
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import movie.recommend.MovieListRecommendPresenter

class MovieAdDataProvider(private val mPresenter: MovieListPresenter) : AdDataProvider {
    private val cache = CacheStatsTracker<MovieModel>()
    private val insertionStrategy = InsertionStrategy(mPresenter)
    /**
     * Computed once; any presenter other than the recommend one is treated as the container scene.
     */
    private val sceneTab =
        if (mPresenter is MovieListRecommendPresenter) FeedData.SceneTab.MOVIE_RECOMMEND
        else FeedData.SceneTab.MOVIE_CONTAINER

    override fun refresh() {
        // Deletion must run before clear, since clearing first would leave nothing to delete.
        mPresenter.repository.deleteAds(cache.getAll())
        cache.clear()
    }

    override fun insertAdToPosition(targetPosition: Int, tmeNativeAdAsset: TMENativeAdAsset): Boolean {
        LogUtil.g(TAG, "[insertAdToPosition] pos:$targetPosition")
        if (!insertionStrategy.canInsertAt(targetPosition)) return false

        // The id is the string AD_ followed by the current epoch milliseconds.
        val position = "AD_${System.currentTimeMillis()}"
        // The flag is true only for the container scene.
        val adDetail = AdDetailData(tmeNativeAdAsset, sceneTab == FeedData.SceneTab.MOVIE_CONTAINER)

        // Null unless the repository is the container one and its album detail has a value.
        val albumDetail = (mPresenter.repository as? MovieListContainerRepository)
            ?.getAlbumDetail()?.value

        val feedData = FeedData(
            vid = position,
            feed_type = 2,
            scene = sceneTab,
            album_detail = albumDetail,
            ad_detail = adDetail,
        )

        val oldModel = MovieModel(
            data = feedData,
            scenePage = when (sceneTab) {
                FeedData.SceneTab.MOVIE_RECOMMEND -> MovieModel.ScenePage.DYNAMIC_CARD
                else -> MovieModel.ScenePage.CONTAINER
            }
        )
        mPresenter.repository.insertAd(targetPosition, oldModel)
        // Added after the repository insert so refresh can delete it later; the result is only
        // logged.
        val cachePositionResult = cache.add(oldModel)

        LogUtil.g(TAG, "cache position result:$cachePositionResult")

        return true

    }

    override fun getTotalCount(): Long {
        // Container lists report the album's uTotal, or 0 until album detail loads; other lists
        // report the loaded model count.
        return when (val repository = mPresenter.repository) {
            is MovieListContainerRepository -> {
                repository.getAlbumDetail().value?.uTotal ?: 0
            }

            else -> repository.models.size.toLong()
        }
    }

    override fun getItemCount(): Int {
        return mPresenter.repository.models.size
    }

    override fun getAdData(): AdDetailData? {
        return mPresenter.pagerHelper.getCurrentModel()?.feedData?.getAdDetail()
    }

    override fun getCurrentPosition(): Int {
        return mPresenter.pagerHelper.getCurrentModel()?.position ?: -1
    }

    override fun getCachedPosition(): Int {
        return cache.getCached()?.position ?: -1
    }

    private class InsertionStrategy(private val mPresenter: MovieListPresenter) {
        fun canInsertAt(targetPosition: Int): Boolean {
            val totalEpisodes = getTotalEpisodes()

            // Example with 10 episodes and 6 loaded models: 11 fails the first check, 10 fails the
            // second only under a container presenter, 7 fails the third, and 6 passes and lands
            // at the end of the list.
            return when {
                targetPosition.toLong() > getTotalEpisodes() -> {
                    LogUtil.g(TAG, "插入位置大于总剧集长度")
                    false
                }

                // Gated on the presenter type, while the total comes from the repository type.
                mPresenter is MovieListContainerPresenter && targetPosition.toLong() == totalEpisodes -> {
                    LogUtil.g(TAG, "插入位置等于总剧集长度")
                    false
                }

                targetPosition > getListSize() -> {
                    LogUtil.g(TAG, "插入位置大于列表长度")
                    false
                }

                else -> true
            }
        }

        private fun getTotalEpisodes(): Long =
            when (val repository = mPresenter.repository) {
                is MovieListContainerRepository -> {
                    repository.getAlbumDetail().value?.uTotal
                        ?: 0L
                }

                else -> getListSize().toLong()
            }


        private fun getListSize() = mPresenter.repository.models.size


        companion object {
            private const val TAG = "InsertionStrategy"
        }
    }

    companion object {
        private const val TAG = "MovieAdDataProvider"
    }
}
