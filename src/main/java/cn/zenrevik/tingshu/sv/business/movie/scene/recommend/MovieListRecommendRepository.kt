/*
 * Supplies pages of recommended movie models to the base list repository and reports timing for
 * the first launch. The constructor registers the repository on the fragment's lifecycle, so
 * ON_CREATE calls reportPageCreated, which starts the first refresh. Refresh loads read the tab
 * extra for key 100, remove it and pass it to the data source; append loads pass none.
 * onLoadResult forwards every result to the base class but reports only the first one.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.recommend

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.service.home.HomeTabController
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import movie.reporting.MovieFirstLaunchReporter
import play.report.FirstCardPlayReporter

class MovieListRecommendRepository(
    fragment: MovieListFragment<out MovieListPresenter>,
    private val mDataSource: MovieListRecommendDataSource
) : MovieListRepository(fragment, mDataSource), LifecycleEventObserver {
    /**
     * Stays true until the first load result arrives, whether or not that load succeeded.
     */
    private var firstLoad = true

    init {
        // A newly added lifecycle observer receives the events it missed, so ON_CREATE still
        // arrives if the fragment is already created.
        fragment.lifecycle.addObserver(this)
    }

    open class LoadRequest(mType: SilkLoadType): LoadTypeHolder(mType)

    open class LoadResult(
        success: Boolean,
        mModels: List<MovieModel> = emptyList(),
        end: Boolean = true
    ) : PageResult(success, mModels, end)

    override suspend fun fetchRefreshPage(): MovieListRecommendRepository.LoadResult {
        LogUtil.g(TAG, "onRequestRefreshLoad")
        FirstCardPlayReporter.reportRequestTime {
            val videoId = HomeTabController.INSTANCE.getTabExtra(100)
            // The extra is removed right after it is read, so later refreshes load without it.
            HomeTabController.INSTANCE.removeTabExtra(100)
            val request = MovieListRecommendRepository.LoadRequest(SilkLoadType.REFRESH)
            return mDataSource.load(request, videoId).apply {
                // When the result is empty, no target video id is bound.
                val firstData = models.firstOrNull() ?: return@apply
                FirstCardPlayReporter.bindTargetVideoId(firstData.videoId)
            }
        }
    }

    override suspend fun fetchAppendPage(): MovieListRecommendRepository.LoadResult {
        LogUtil.g(TAG, "onRequestAppendLoad")
        val request = MovieListRecommendRepository.LoadRequest(SilkLoadType.APPEND)
        return mDataSource.load(request)
    }

    override fun onLoadResult(
        type: SilkLoadType,
        result: PageResult
    ) {
        super.onLoadResult(type, result)

        // 只统计首屏结果
        if (firstLoad == false) return
        // The flag is cleared before anything is checked, so an empty first result also ends
        // first-load reporting.
        firstLoad = false

        MovieFirstLaunchReporter.onDataRequestReady(fragment)
        // With no models, readiness is still reported, but no first-launch model is set.
        val firstData = result.models.firstOrNull() ?: return
        MovieFirstLaunchReporter.setFirstLaunch(firstData)
    }

    fun reportPageCreated() {
        MovieFirstLaunchReporter.onDataRequest(fragment)
        refresh()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // All other lifecycle events are ignored.
            Lifecycle.Event.ON_CREATE -> reportPageCreated()
            else -> { }
        }
    }

    companion object {
        private const val TAG = "MovieListRecommendRepository"
    }
}
