/*
 * Binds a PagingAdapter to a PageLoader and drives KRecyclerView's load-more and refresh hooks
 * from it. setPagingAdapter attaches the adapter, loads the first page and stores a reload action
 * that the refresh listener runs. Each page result posts an update that refreshes the adapter and
 * recomputes the loading flags from adapter.hasMore(). The public setAdapter and listener setters
 * throw, so setPagingAdapter is the only way in.
 */
package com.lordaren.modular.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder2
import app.ui.ResultCallback
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.base.util.ToastUtil
import paging.OnLoadMoreListener
import paging.OnRefreshListener
import paging.PageLoader

/**
 * 分页控件 使用时不可使用Adapter 二次封装
 */
open class PagingRecyclerView : KRecyclerView {

    /**
     * Notified after each page result, on success or error, once the flag update has been posted.
     */
    var onLoadDataListener: ResultCallback? = null

    constructor(context: Context?) : this(context, null)

    private fun <PassbackType, DataType, ViewHolder : RecyclerView.ViewHolder> setUp(
            adapter: PagingAdapter<PassbackType, DataType, ViewHolder>) {

        // Each call builds a new loader, so a refresh starts paging over instead of continuing the
        // old loader.
        val loader: PageLoader<PassbackType, DataType> = PageLoader(adapter)
        adapter.setPagingLoader(loader)

        // Clears loadingMore and refreshing after both success and error; when hasMore() is false
        // it sets loadingLock and turns load-more off.
        val update: () -> Unit = {
            adapter.refreshData()
            loadingMore = false
            loadingLock = !adapter.hasMore()
            loadMoreEnabled = adapter.hasMore()
            refreshing = false
        }

        val onDataSetChanged: () -> Unit = {
            ThreadUtil.runOnUiThread { update() }
        }

        val onLoadMore = {
            loader.loadPage(object : PageLoader.LoadCallback {
                override fun onSuccess(item: List<*>?, hasMore: Boolean) {
                    onDataSetChanged()
                    onLoadSuccess()
                    onLoadDataListener?.onSuccess()
                }

                override fun onError(err: String?) {
                    onDataSetChanged()
                    err?.let {
                        ToastUtil.show(AppContextHolder2.getContext(), it)
                    }
                    onLoadDataListener?.onError(err)
                }
            })
        }

        super.setOnLoadMoreListener(OnLoadMoreListener {
            onLoadMore()
        })

        // Fetches the first page at once, without waiting for a scroll.
        onLoadMore()

    }

    private lateinit var reloadAction: () -> Unit

    fun <PassbackType, DataType, ViewHolder : RecyclerView.ViewHolder> setPagingAdapter(adapter: PagingAdapter<PassbackType, DataType, ViewHolder>) {
        // Goes through super because the overridden setAdapter throws.
        super.setAdapter(adapter)
        setUp(adapter)

        // Assigned before the refresh listener is installed, so refresh() never reads it
        // uninitialised.
        reloadAction = {
            setUp(adapter)
        }

        super.setOnRefreshListener(OnRefreshListener {
            refresh()
        })
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr)


    private fun refresh() {
        ThreadUtil.runOnUiThread { reloadAction() }
    }

    /**
     * Hook for subclasses, run after each successful page.
     */
    open fun onLoadSuccess() {}

    override fun setAdapter(adapter: Adapter<*>?) = throw IllegalArgumentException("please use setPagingAdapter instead")

    override fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener?) = throw IllegalArgumentException("you can not set custom load more listener for PagingRecyclerView")

    override fun setOnRefreshListener(refreshListener: OnRefreshListener?) = throw IllegalArgumentException("you can not set custom refresh listener for PagingRecyclerView")

}
