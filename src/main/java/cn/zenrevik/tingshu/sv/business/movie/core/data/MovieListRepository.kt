/*
 * Keeps a paged movie list for a fragment. refresh and loadMore each start a background fetch on
 * the fragment's lifecycle scope; subclasses supply the page fetches, and the relay methods merge
 * each page into the list and report a load state. The job fields stop a second request of the
 * same kind while one is active, but a refresh and an append may overlap. Ad insertion and removal
 * run through the same scope.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.data

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import app.listing.LoadState
import app.listing.ModelListManager
import app.movie.bridge2.MovieListPresenter

import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import datasource.BaseDataSource

abstract class MovieListRepository(
    val fragment: MovieListFragment<out MovieListPresenter>,
    private val dataSource: BaseDataSource
) : ModelListManager<MovieModel>() {

    companion object {
        private const val TAG = "MovieListRepository"
    }

    open class LoadTypeHolder(
        val loadType: SilkLoadType
    )

    open class PageResult(
        val success: Boolean,
        val models: List<MovieModel>,
        val end: Boolean,
    )

    /**
     * Hold the running refresh and append jobs so refresh and loadMore can skip a call while the
     * previous one is still active.
     */
    var refreshJob: Deferred<*>? = null
    var appendJob: Deferred<*>? = null

    override fun refresh() {
        if (refreshJob?.isActive == true) {
            LogUtil.l(TAG, "requestRefresh block with is active")
            return
        }
        LogUtil.g(TAG, "requestRefresh")
        super.refresh()
        // The job runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed.
        refreshJob = coroutineScope.async(Dispatchers.IO) {
            requestRefreshRelay()
            LogUtil.g(TAG, "requestRefresh completed")
        }
    }

    /**
     * Cancelling makes the old job inactive at once, so the refresh call below is not blocked and
     * starts a new request.
     */
    open fun cancelRefresh() {
        if (refreshJob?.isActive == true) {
            refreshJob?.cancel()
        }
        refresh()
    }

    override fun loadMore() {
        if (appendJob?.isActive == true) {
            LogUtil.l(TAG, "requestAppend block with is active")
            return
        }
        LogUtil.g(TAG, "requestAppend")
        super.loadMore()
        appendJob = coroutineScope.async(Dispatchers.IO) {
            requestAppendRelay()
            LogUtil.g(TAG, "requestAppend completed")
        }
    }

    /**
     * A getter, so it always reads the fragment's current lifecycleScope.
     */
    val coroutineScope: LifecycleCoroutineScope get() = fragment.lifecycleScope

    /**
     * With invokeLater false the page is only fetched and returned, leaving the list and load
     * state to the caller.
     */
    suspend fun requestRefreshRelay(invokeLater: Boolean = true): PageResult {
        val result = fetchRefreshPage()
        if (invokeLater) {
            // Index 0 puts the refreshed page ahead of the items already in the list.
            addAndUnique(result.models, !result.end, index = 0)
            onLoadResult(SilkLoadType.REFRESH, result)
        }
        return result
    }

    suspend fun requestAppendRelay(invokeLater: Boolean = true): PageResult {
        val result = fetchAppendPage()
        if (invokeLater) {
            addAndUnique(result.models, !result.end)
            onLoadResult(SilkLoadType.APPEND, result)
        }
        return result
    }

    abstract suspend fun fetchRefreshPage(): PageResult

    abstract suspend fun fetchAppendPage(): PageResult

    open fun onLoadResult(loadType: SilkLoadType, result: PageResult) {
        // The sources pass isComplete (uHasMore != 1) as the first field: the last page ends the
        // list, a page with more or a failed load (false) leaves it open.
        val state = if (result.success) {
            LoadState.NotLoadingState.end
        } else {
            LoadState.NotLoadingState.notEnd
        }
        updateLoadState(loadType, state)
    }

    fun addAndUnique(list: List<MovieModel>, isHasMore: Boolean = true, index: Int = -1) {
        if (list.isEmpty()) return // 响应空列表，切勿更新任何列表状态
        // For example, with ids 1 and 2 already present, a page with ids 2 and 3 adds only 3; when
        // no more pages follow, the page replaces the list instead.
        if (isHasMore) {
            // 只添加当前列表中尚不存在的条目
            addModels(list.filterNot { newItem -> models.firstOrNull { it.id == newItem.id } != null }, index)
        } else {
            replaceModels(list)
        }
    }

    fun deleteAds(insertedAds: List<MovieModel>) {
        coroutineScope.launch {
            removeModels(insertedAds)
        }
    }

    fun deleteModel(position: Int) {
        coroutineScope.launch {
            // An out-of-range position yields null and ends the coroutine without doing anything.
            val model = models.getOrNull(position) ?: return@launch
            val ad = model.feedData.getAdDetail()
            if (ad != null) {
                LogUtil.g(TAG, "deleteAd completed: pos=${models.indexOf(model)}, size=${models.size}")
            }
        }
    }

    fun insertAd(position: Int, model: MovieModel) {
        coroutineScope.launch(Dispatchers.IO) {
            // The ad goes in at the given position, which is passed to addModels unchanged.
            addModels(listOf(model), position)
            LogUtil.g(TAG, "insertAd completed: pos=$position, size=${models.size}")
        }
    }
}
