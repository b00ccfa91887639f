/*
 * Base adapter for lists fetched in a single request. Subclasses implement requestPage and
 * bindItem. requestDelegate adapts requestPage to PageLoader's requester interface, always with a
 * null passback and no further pages. refreshData replaces totalDataList with the loader's list
 * and notifies a full data change.
 */
package com.lordaren.modular.common.ui.recyclerview

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.tencent.component.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import paging.PageLoader

/**
 *加载一次就完事的 Adapter
 */
abstract class OnePageAdapter<DataType, ViewHolder : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<ViewHolder>() {

    companion object {
        private const val TAG = "OnePageAdapter"
    }

    /**
     * This must be set through setDataLoader before refreshData runs, or the lateinit read throws.
     */
    private lateinit var mDataLoader: PageLoader<Void?, DataType>

    /**
     * The copy-on-write list gives each clear or addAll a new backing array, so iterators keep the
     * snapshot they started with.
     */
    val totalDataList: MutableList<DataType> = CopyOnWriteArrayList()

    /**
     * 请求列表数据
     */
    abstract fun requestPage(onSuccess: (List<DataType>) -> Unit, onFailure: (String) -> Unit)

    /**
     * 刷新列表数据
     */
    @UiThread
    fun refreshData() {
        // 更新数据
        totalDataList.clear()
        totalDataList.addAll(mDataLoader.dataList)
        LogUtil.g(TAG, "update totalDataList >>> size=${mDataLoader.dataList.size}")
        notifyDataSetChanged()
    }

    val requestDelegate = object : PageLoader.PageRequester<Void?, DataType> {
        override fun request(passback: Void?, callback: PageLoader.ResultCallback<Void?, DataType>) {
            requestPage({
                // hasMore is always false, so the loader treats this single response as the final
                // page.
                callback.onSuccess(null, false, it)
            }, {
                callback.onError(it)
            })
        }
    }

    final override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes totalDataList directly, matching getItemCount.
        bindItem(totalDataList[position], holder, position)
    }

    abstract fun bindItem(item: DataType, holder: ViewHolder, position: Int)

    override fun getItemCount(): Int {
        return totalDataList.size
    }

    fun setDataLoader(loader: PageLoader<Void?, DataType>) {
        this.mDataLoader = loader
    }
}
