/*
 * Loads every page of one album's flattened episode collection over WNS into a single list model
 * and marks the entry at the current location. loadInitialData starts one IO coroutine that calls
 * requestPage through requestAll until no passback remains, then replaces all models at once and
 * reports the refresh as ended. reset cancels that job and reloads. selectedIndex is shared state:
 * convertItems reads it when building items, and updateSelection writes it and flips the current
 * flag on existing items, including when called from onChanged for an observed MovieModel.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.catalog

import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.listing.LoadState
import app.listing.ModelListManager
import model.ListModel
import torvano.FlattenItem
import torvano.GetFlattenCollectionReq
import torvano.GetFlattenCollectionRsp
import app.wns.WnsRequester

class MovieCatalogRepository(
    private val albumId: Long,
    private val mCoroutineScope: CoroutineScope,
) : ModelListManager<ListModel>(), Observer<MovieModel?> {

    private val client = WnsRequester.getDefault()
    /**
     * Holds the running load so loadInitialData can skip duplicate requests and reset can cancel
     * it.
     */
    private var loadJob: Deferred<*>? = null

    // 当前选中剧集 index
    private var selectedIndex = -1

    companion object {
        private const val TAG = "MovieCatalogRepository"
    }

    init {
        refresh()
    }

    fun loadInitialData() {
        // A load starts only when the list is empty and no load is active, so repeated calls do
        // nothing.
        if (this.models.isNotEmpty()) {
            LogUtil.i(TAG, "Exist data!")
            return
        }
        val job = this.loadJob
        if (job != null && job.isActive) {
            LogUtil.i(TAG, "In requesting...")
            return
        }
        refresh()
        this.loadJob = this.mCoroutineScope.async(Dispatchers.IO) {
            val allData = this@MovieCatalogRepository.requestAll()
            this@MovieCatalogRepository.replaceModels(allData)
            this@MovieCatalogRepository.updateLoadState(
                SilkLoadType.REFRESH,
                LoadState.NotLoadingState.end
            )
        }
    }

    fun reset() {
        val job = this.loadJob
        if (job != null) {
            job.cancel()
        }
        // Clearing the models first makes the emptiness check in loadInitialData pass, which
        // forces a fresh load.
        this.replaceModels(emptyList())
        loadInitialData()
    }

    /** 加载全部数据（多页） */
    private suspend fun requestAll(): List<ListModel> {
        LogUtil.i(TAG, "request start")
        val result = mutableListOf<ListModel>()
        var nextPassBack: String? = null

        while (true) {
            val pair = requestPage(nextPassBack)
            result.addAll(pair.first)
            val newPassBack = pair.second
            // A passback equal to the previous one counts as the end, so a repeated cursor cannot
            // loop forever. For example, passbacks "a" then "a" stop after the second page.
            nextPassBack = if (newPassBack != nextPassBack) newPassBack else null
            if (nextPassBack.isNullOrBlank()) {
                break
            }
        }

        LogUtil.i(TAG, "request done, size=${models.size}")
        return result
    }

    /** 请求一页数据 */
    private suspend fun requestPage(strPassback: String?): Pair<List<ListModel>, String?> {
        LogUtil.i(TAG, "requestOnce: enterPassBack=$strPassback")
        val requestObj = GetFlattenCollectionReq()
        requestObj.lAlbumId = albumId
        requestObj.uid = AccountService.instance.userId
        requestObj.strPassback = strPassback
        val responseObj = client.send<GetFlattenCollectionReq, GetFlattenCollectionRsp>("dj.content.webapp.get_flatten_collection", requestObj).getResponse()
        // A null response returns a null passback, so requestAll stops with the pages it has
        // gathered so far.
        if (responseObj == null) {
            return Pair(emptyList(), null)
        }
        // The passback is kept only when unHasMore equals 1. Any other value makes this page the
        // last.
        val nextPassBack = if (responseObj.unHasMore == 1L) responseObj.strPassback else null
        val list = convertItems(responseObj.vecFlattenItem)
        return Pair(list, nextPassBack)
    }

    /** 转换成 ListModel */
    private fun convertItems(list: List<FlattenItem?>?): List<ListModel> {
        return list?.map { flattenItem ->
            val item = flattenItem ?: return@map null
            // Items whose unLocation matches selectedIndex are created already marked current, so
            // a selection made before loading finishes still appears.
            val isSelected = item.unLocation.toInt() == selectedIndex
            ListModel(item, isSelected)
        }?.filterNotNull() ?: emptyList()
    }

    /** 选中状态更新 */
    fun updateSelection(index: Int) {
        selectedIndex = index
        // Only items whose current flag disagrees with the new index are replaced. Items already
        // in the right state are left alone.
        models.forEach { item ->
            if (item.location != index) {
                if (item.isCurrent()) {
                    replaceModelWith(item, ListModel(item.item, false))
                }
            } else {
                if (!item.isCurrent()) {
                    replaceModelWith(item, ListModel(item.item, true))
                }
            }
        }
    }

    /** 更新单个 item */
    fun updateItem(id: Long, transformer: (ListModel) -> ListModel) {
        // An id that matches no model is ignored, and the transformer is not called.
        val old = models.find { it.id == id } ?: return
        replaceModelWith(old, transformer(old))
    }

    /** LiveData observe */
    override fun onChanged(value: MovieModel?) {
        // A null value is ignored, which leaves the current selection unchanged.
        value ?: return
        updateSelection(value.getCurrentLocation())
    }
}
