package widgets

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.WaterfallListAttr

/**
 * The attributes of the common list (KKRecyclerView): its content, the hooks that style its list,
 * refresh header and load-more footer, and the header's and footer's loading state and texts.
 */
class RecyclerState : ComposeAttr() {
    var contentViewCreator: (ViewContainer<*, *>.() -> Unit)? = null
    var waterfallAttr: (WaterfallListAttr.() -> Unit)? = null
    var refreshAttr: (Attr.() -> Unit)? = null
    var refreshTextAttr: (TextAttr.() -> Unit)? = null
    var footerRefreshAttr: (Attr.() -> Unit)? = null
    var footerTextAttr: (TextAttr.() -> Unit)? = null
    var isLoading = true
    var hasMore = true
    var canRetry = false
    var footerRefreshing = false
    var footerFailed = false
    var refreshText = ""
    var footerText = ""
}
