package loading

import com.tencent.kuikly.core.base.ComposeAttr

/** The attributes of the design library's loading view (`KKLoadingView`); it takes none of its own. */
class KKLoadingAttr : ComposeAttr()
