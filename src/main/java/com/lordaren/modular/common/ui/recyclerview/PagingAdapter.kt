/*
 * Base adapter for lists loaded page by page through a PageLoader, with an optional initial list
 * shown before any loaded data. Subclasses supply the PageRequester request and bindItem.
 * setPagingLoader must be called before refreshData or hasMore. refreshData copies the loader's
 * list into totalDataList and notifies a full change. Binding and item count both read dataList,
 * which falls back to initialDataList while totalDataList is empty.
 */
package com.lordaren.modular.common.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.tencent.component.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import paging.PageLoader

/**
 * 可分页的适配器
 */
abstract class PagingAdapter<PassbackType, DataType, ViewHolder : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<ViewHolder>, PageLoader.PageRequester<PassbackType, DataType> {

    companion object {
        private const val TAG = "PagingRecyclerView"
    }

    /**
     * This lateinit must be set before refreshData or hasMore, or those calls throw.
     */
    private lateinit var mPagingLoader: PageLoader<PassbackType, DataType>

    /**
     * 完整的数据列表（初始列表 + 加载更多）
     */
    val totalDataList: MutableList<DataType> = CopyOnWriteArrayList()

    /**
     * 初始化数据列表（依赖于外部参数）
     */
    val initialDataList: MutableList<DataType>

    /**
     * 刷新列表数据
     */
    fun refreshData() {
        // 更新数据
        totalDataList.clear()
        totalDataList.addAll(mPagingLoader.dataList)
        LogUtil.g(TAG, "update totalDataList >>> size=${mPagingLoader.dataList.size}")
        notifyDataSetChanged()
    }

    final override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Example: 3 initial items and an empty totalDataList give a count of 3 bound from
        // initialDataList. After a refresh brings 10 items, totalDataList is used instead.
        bindItem(dataList[position], holder, position)
    }

    abstract fun bindItem(item: DataType, holder: ViewHolder, position: Int)

    final override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * 获取数据列表
     * 如果完整数据列表为空且存在初始列表，返回初始列表
     * 否则返回完整列表
     */
    val dataList: List<DataType>
        get() = if (totalDataList.isEmpty() && initialDataList.isNotEmpty()) initialDataList else totalDataList

    fun hasMore(): Boolean = mPagingLoader.hasMore()

    fun setPagingLoader(loader: PageLoader<PassbackType, DataType>) {
        this.mPagingLoader = loader
    }
    /**
     * A null list leads to an empty initialDataList, so dataList always returns totalDataList.
     */
    constructor() : this(null)

    constructor(initialDataList: List<DataType>?) {
        // The items are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        this.initialDataList = ArrayList()
        if (!initialDataList.isNullOrEmpty()) {
            this.initialDataList.addAll(initialDataList)
        }
    }

}
