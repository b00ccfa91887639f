package app.layout

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer

/**
 * The layout wrappers' base: a container whose event object is its view node and whose attributes
 * are set up as it is added, before its content is declared.
 */
abstract class AttributeNode<A : Attr, N : Event> : ViewContainer<A, N>() {
    abstract fun createViewNode(): N

    override fun createEvent(): N = createViewNode()

    open fun setupAttr() {}

    override fun willInit() {
        setupAttr()
    }
}
