// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the declarative view tree a page's body
// builds. Each view keeps its attributes, events and children; compose views run their own body
// when they are added; an added view is then set up (initView) and placed in its parent. Nothing is laid out or drawn (the render side is a plain stand-in too).
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.pager.Pager

typealias ViewBuilder = ViewContainer<*, *>.() -> Unit

abstract class DeclarativeBaseView<A : Attr, E : Event> {
    var parent: ViewContainer<*, *>? = null
        internal set

    val attr: A by lazy { createAttr() }
    val event: E by lazy { createEvent() }

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    open val viewName: String get() = javaClass.simpleName

    fun attr(init: A.() -> Unit) {
        attr.init()
    }

    fun event(init: E.() -> Unit) {
        event.init()
    }

    /** Hands [callback] a reference to this view as it is declared. */
    fun <T : DeclarativeBaseView<*, *>> T.ref(callback: (ViewRef<T>) -> Unit) {
        callback(ViewRef(this))
    }

    /** Called before the view's declaration runs. */
    open fun willInit() {}

    /** Called once the view's declaration has run. */
    open fun didInit() {}

    /** Whether the view has a view of its own on the render side. */
    open fun isRenderView(): Boolean = true

    /** Called after [didInit], as the view sets itself up in the tree. */
    open fun initView() {}

    /** Called once the view is set up, as it is placed in its parent. */
    open fun attachToParent() {}

    /** Called as the view leaves its parent. */
    open fun detachFromParent() {}

    /** Lays the view out (this stand-in lays nothing out). */
    open fun layoutView() {}

    open fun getPager(): Pager = parent!!.getPager()
}

class ViewRef<T : DeclarativeBaseView<*, *>>(view: T) {
    val view: T? = view
}

abstract class ViewContainer<A : Attr, E : Event> : DeclarativeBaseView<A, E>() {
    val children = ArrayList<DeclarativeBaseView<*, *>>()

    fun <T : DeclarativeBaseView<*, *>> addChild(child: T, init: T.() -> Unit) {
        child.parent = this
        children.add(child)
        child.willInit()
        child.init()
        child.didInit()
        child.initView()
        child.attachToParent()
    }
}

open class ComposeAttr : Attr()

open class ComposeEvent : Event()

abstract class ComposeView<A : ComposeAttr, E : ComposeEvent> : ViewContainer<A, E>() {
    abstract fun body(): ViewBuilder

    open fun created() {}

    override fun didInit() {
        created()
        body().invoke(this)
    }
}
