/*
 * Reports launch-performance milestones for movie list pages and for single playing items through
 * the reporter obtained from ReportService. The page hooks mark a page rendered, hidden, finished
 * or launched, using the fragment's page name. For items, setFirstLaunch creates one
 * FirstLaunchReporter per group id and item index and keeps it in a small LRU cache. Player code
 * fetches it with getReporter and feeds it PlayerListener callbacks. Once both prepared and
 * video-ready have fired, the reporter removes itself from the cache.
 */
package movie.reporting

import android.view.View
import androidx.collection.LruCache
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil

object MovieFirstLaunchReporter {

    private const val TAG = "MovieFirstLaunchReporter"
    /**
     * Holds at most four item reporters, so a fifth new key evicts the least recently used entry.
     */
    private val reporterCache: LruCache<String, PlayerListener> = LruCache(4)

    interface PlayerListener {
        fun onPlayPrepared()

        fun onPlayVideoReady(bitRate: Int, duration: Int)

        fun onPlayStop()

        fun onViewBound(view: View)
    }

    /**
     * Returns null if no reporter was created for this item, if it has already seen both prepared
     * and video-ready, or if it was evicted.
     */
    fun getReporter(model: MovieModel): PlayerListener? {
        val key = model.buildKey()
        return reporterCache[key]
    }

    fun onAdapterDataReady(fragment: MovieListFragment<*>) {
        val pageId = fragment.pageName
        LogUtil.g(TAG, "onAdapterDataReady pageId=$pageId")
        ReportService.getService().getReporter().markPageRendered(pageId)
    }

    fun onDataRequest(fragment: MovieListFragment<*>) {
        val pageId = fragment.pageName
        LogUtil.g(TAG, "onDataRequest pageId=$pageId")
        ReportService.getService().getReporter().markPageHidden(pageId)
    }

    fun onDataRequestReady(fragment: MovieListFragment<*>) {
        val pageId = fragment.pageName
        LogUtil.g(TAG, "onDataRequestReady pageId=$pageId")
        ReportService.getService().getReporter().markPageFinished(pageId)
    }

    fun onLaunchPage(params: MovieRouter.MovieListEnterParam) {
        LogUtil.g(TAG, "onLaunchPage params=$params")
        // 页面级别上报
        val sourceTag = params.fromPage ?: "unknown"
        ReportService.getService().getReporter().launchPage(
            "shortplay_card",
            sourceTag,
            true,
            false
        )
    }

    private class FirstLaunchReporter(model: MovieModel) : PlayerListener {
        private val groupId: String = model.sourceInfo().groupId
        private val reporterKey: String = model.buildKey()

        @Volatile
        private var preparedFlag = false

        @Volatile
        private var videoReadyFlag = false

        /**
         * Runs once per cached key, because setFirstLaunch skips keys that are already present.
         */
        init {
            ReportService.getService().getReporter().setPageProgress(
                groupId,
                model.itemIndex
            )
        }

        override fun onPlayPrepared() {
            preparedFlag = true
            clearIfDone()

            ReportService.getService().getReporter().markPageInteractive(groupId)
        }

        override fun onPlayVideoReady(bitRate: Int, duration: Int) {
            LogUtil.g(TAG, "onDetailPlayVideoReady($reporterKey) bitRate=$bitRate, duration=$duration")
            videoReadyFlag = true
            // Prepared and video-ready can arrive in either order, and whichever comes second
            // removes the cache entry. The marks after it are still sent through this instance.
            clearIfDone()

            val accessor = ReportService.getService().getReporter()
            accessor.setPageCode(groupId, duration)
            accessor.setPageValue(groupId, bitRate.toString())
            accessor.markPageVisible(groupId)
        }

        // 准备完成且视频就绪后，移除缓存中的当前上报器
        private fun clearIfDone() {
            if (preparedFlag && videoReadyFlag) {
                LogUtil.g(TAG, "clearCurrentReporter")
                removeReporterByKey(reporterKey)
            }
        }

        override fun onPlayStop() {
            ReportService.getService().getReporter().markPageError(groupId)
        }

        override fun onViewBound(view: View) {
            val accessor = ReportService.getService().getReporter()
            accessor.bindPageView(groupId, view)
            accessor.markPageDrawn(groupId)
        }

    }

    fun setFirstLaunch(model: MovieModel) {
        val key = model.buildKey()
        val preValue = reporterCache[key]
        // A repeat call for a cached key does nothing, so setPageProgress is not sent again. After
        // removal or eviction, a new reporter is created.
        if (preValue == null) {
            LogUtil.g(TAG, "setFirstLaunchId($key) new reporter")
            reporterCache.put(key, FirstLaunchReporter(model))
        } else {
            LogUtil.g(TAG, "setFirstLaunchId($key) ignore")
        }
    }

    private fun removeReporterByKey(key: String) {
        reporterCache.remove(key)
    }


    private fun MovieModel.buildKey():String {
        // For groupId "feed" and itemIndex 3, the key is "feed_3".
        return "${sourceInfo().groupId}_$itemIndex"
    }
}
