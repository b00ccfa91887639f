package widgets

import com.tencent.kuikly.core.base.ViewContainer
import com.lordaren.karaoke.kmp.lib.design.KKLoadingView

/** Adds the design library's loading animation. */
fun ViewContainer<*, *>.KKLoading(init: KKLoadingView.() -> Unit) {
    addChild(KKLoadingView(), init)
}
