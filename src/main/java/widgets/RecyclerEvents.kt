package widgets

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.RefreshViewState

/** The common list's events: its refresh header's and load-more footer's state changes. */
class RecyclerEvents : ComposeEvent() {
    var onRefreshState: ((RefreshViewState) -> Unit)? = null
    var onFooterState: ((FooterRefreshState) -> Unit)? = null

    fun onRefresh(handler: (RecyclerStateChange<RefreshViewState>) -> Unit) {
        onRefreshState = { handler(RecyclerStateChange(it)) }
    }

    fun onFooterRefresh(handler: (RecyclerStateChange<FooterRefreshState>) -> Unit) {
        onFooterState = { handler(RecyclerStateChange(it)) }
    }
}

/** The state that a refresh header or footer moved to. */
class RecyclerStateChange<S>(val state: S)
