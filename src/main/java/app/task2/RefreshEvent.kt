/*
 * Stores the two callbacks that WaterfallRefreshView forwards its header and footer state changes
 * to. Each on-function replaces any handler set earlier.
 */
package app.task2

import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.RefreshViewState

/**
 * 瀑布流-刷新事件
 */
class RefreshEvent : Event() {

    /**
     * 顶部刷新时机回调
     */
    var refreshHandler: ((RefreshViewState)->Unit)? = null

    /**
     * 底部加载更多的时机回调
     */
    var footerRefreshHandler: ((FooterRefreshState)->Unit)? = null

    fun onFooterRefresh(handler: (FooterRefreshState)->Unit) {
        footerRefreshHandler = handler
    }

    fun onRefresh(handler: (RefreshViewState)->Unit) {
        refreshHandler = handler
    }

}
