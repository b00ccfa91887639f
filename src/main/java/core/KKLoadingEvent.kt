package core

import com.tencent.kuikly.core.base.ComposeEvent

/** The events of the design library's loading view (`KKLoadingView`); it sends none of its own. */
class KKLoadingEvent : ComposeEvent()
