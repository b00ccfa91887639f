/*
 * Loads further pages when the list reaches its end, and also when every loaded item already fits
 * on screen. requestLoadMore checks the inherited canLoadMore(), an attached adapter and a
 * LinearLayoutManager. It then posts loadMoreIfNeeded with a 50 ms delay. That method reads the
 * completely visible positions and sets the inherited loadingMore flag if nothing lies outside the
 * screen.
 */
package com.lordaren.modular.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 自动加载更多的 PagingRecyclerView
 */
class AutoLoadMorePagingRecyclerView : PagingRecyclerView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    )

    /**
     * Overrides the parent hook and goes through the same checks as an explicit requestLoadMore
     * call.
     */
    override fun onScrolledToEnd() {
        requestLoadMore()
    }

    fun requestLoadMore() {
        // 当不能够加载更多时，不需要继续下一步
        if (!canLoadMore()) {
            return
        }
        // 当列表的适配器尚未初始化时，不需要继续下一步
        adapter ?: return
        val layoutManager = layoutManager
        // Any other layout manager makes this return silently, since the visibility checks need
        // LinearLayoutManager positions.
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
        postDelayed({
            loadMoreIfNeeded(this, linearLayoutManager)
        }, 50L)
    }

    private fun loadMoreIfNeeded(view: AutoLoadMorePagingRecyclerView, manager: LinearLayoutManager) {
        // 当列表未铺满时，需要继续加载 0-n 页，直到铺满
        if (!view.hasHiddenItems(manager)) {
            // Example: with 5 items where positions 0 to 4 are all completely visible, 4 + 1
            // equals 5 and the first is 0, so no item is hidden and loading is flagged.
            loadingMore = true
        }
    }

    /**
     * 是否包含略屏的条目
     * @param layoutManager [LinearLayoutManager] 线性布局管理器
     * @return 列表中是否存在略屏条目
     */
    private fun hasHiddenItems(layoutManager: LinearLayoutManager): Boolean {
        val adapter = adapter ?: return false
        // If no item is completely visible, both finders return -1. An empty adapter then gives 0
        // == 0 on the first test but -1 != 0 on the second, so the result is true.
        return ((layoutManager.findLastCompletelyVisibleItemPosition() + 1 != adapter.itemCount) ||
                layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
    }

}
