/*
 * Shows a list fetched in one request through a OnePageAdapter. The typed setAdapter wraps the
 * adapter's requestDelegate in a PageLoader and gives that loader to the adapter. It then stores a
 * reload closure and loads at once. Success and error both make the adapter copy the loader's data
 * on the UI thread, and an error message is also shown as a toast.
 */
package com.lordaren.modular.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder2
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.base.util.ToastUtil
import paging.PageLoader

class JustOnePageRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    )


    /**
     * This is assigned only in the typed setAdapter, so calling reload earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reloadAction: () -> Unit

    fun <DataType, ViewHolder : RecyclerView.ViewHolder> setAdapter(adapter: OnePageAdapter<DataType, ViewHolder>) {
        // 设置适配器
        super.setAdapter(adapter)
        // 设置数据加载器
        val dataLoader = PageLoader(adapter.requestDelegate)
        adapter.setDataLoader(dataLoader)
        // refreshData is marked @UiThread, so loader callbacks go through ThreadUtil before
        // touching the adapter.
        val refresh: () -> Unit = {
            ThreadUtil.runOnUiThread {
                adapter.refreshData()
            }
        }
        reloadAction = {
            dataLoader.loadPage(object : PageLoader.LoadCallback {
                override fun onSuccess(dataList: List<*>?, hasMore: Boolean) {
                    refresh()
                }

                override fun onError(errorMsg: String?) {
                    // The error path also refreshes, which keeps the adapter in step with whatever
                    // the loader currently holds.
                    refresh()
                    errorMsg?.let {
                        ToastUtil.showToast(AppContextHolder2.getContext(), it)
                    }
                }
            })
        }

        reload()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // This overload always throws, so RecyclerView's own setAdapter is reached only through
        // super in the typed overload.
        throw IllegalArgumentException("please use setAdapter(adapter: OnePageAdapter<DataType, ViewHolder>) instead")
    }

    /**
     * 加载列表
     */
    fun reload() {
        reloadAction()
    }
 
}
