package app.pager2

import app.bridge3.BaseHandlerFactory
import jalderel.view.ViewContainer

class CallbackNoOpProvider : BaseHandlerFactory() {

    /**
     * The returned handler accepts any container and does nothing with it.
     */
    override fun containerHandler(): (container: ViewContainer<*, *>) -> Unit {

        return { container: ViewContainer<*, *> -> discardArgument(container) }
    }

    fun discardArgument(container: ViewContainer<*, *>) {
        // 不做任何处理
    }
}
