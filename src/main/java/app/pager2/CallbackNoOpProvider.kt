/*
 * Supplies a page whose body ignores its container, so the page builds no views of its own.
 */
package app.pager2

import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.base.ViewContainer

class CallbackNoOpProvider : Pager() {

    override fun body(): (container: ViewContainer<*, *>) -> Unit {

        return { container: ViewContainer<*, *> -> discardArgument(container) }
    }

    fun discardArgument(container: ViewContainer<*, *>) {
        // 不做任何处理
    }
}
