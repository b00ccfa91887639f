package com.lordaren.modular.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import paging.OnLoadMoreListener
import paging.OnRefreshListener

/**
 * A RecyclerView that asks its [OnLoadMoreListener] for more when scrolled to its end, and its
 * [OnRefreshListener] when a refresh starts. Setting [loadingMore] or [refreshing] to true starts
 * the load; the owner sets them back to false when it has its answer.
 */
open class KRecyclerView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context!!, attrs, defStyleAttr) {

    private var loadMoreListener: OnLoadMoreListener? = null
    private var refreshListener: OnRefreshListener? = null

    /** Load-more is asked only while enabled. */
    var loadMoreEnabled = true

    /** While locked (no more pages), load-more is not asked. */
    var loadingLock = false

    var loadingMore = false
        set(value) {
            val start = value && !field
            field = value
            if (start) loadMoreListener?.onLoadMore()
        }

    var refreshing = false
        set(value) {
            val start = value && !field
            field = value
            if (start) refreshListener?.onRefresh()
        }

    open fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    open fun setOnRefreshListener(refreshListener: OnRefreshListener?) {
        this.refreshListener = refreshListener
    }

    fun canLoadMore(): Boolean = loadMoreEnabled && !loadingLock && !loadingMore && !refreshing

    /** The list was scrolled to its end: asks for more when it can. */
    open fun onScrolledToEnd() {
        if (canLoadMore()) loadingMore = true
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if ((dy > 0 || dx > 0) && !canScrollVertically(1) && !canScrollHorizontally(1)) {
            onScrolledToEnd()
        }
    }
}
