// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the scrolling containers a page declares
// (a waterfall list, a scroller) and a tab bar, kept in the declared view tree with their
// attributes and handlers (nothing scrolls or is laid out).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer

/** A scrolling container's attributes. */
open class ScrollerAttr : Attr() {
    /** Whether the container scrolls when dragged. */
    fun scrollEnable(enabled: Boolean) = prop("scrollEnable", enabled)

    /** Whether the container bounces past its ends. */
    fun bouncesEnable(bounces: Boolean) = prop("bouncesEnable", bounces)
}

class WaterfallListAttr : ScrollerAttr() {
    /** The list's width, which its columns share. */
    fun listWidth(width: Float) = prop("listWidth", width)

    fun columnCount(count: Int) = prop("columnCount", count)

    /** The gap between two items, one above the other. */
    fun lineSpacing(spacing: Float) = prop("lineSpacing", spacing)
}

class WaterfallListEvent : Event() {
    fun onItemClick(handler: (Any?) -> Unit) = register("itemClick", handler)

    fun scroll(handler: (Any?) -> Unit) = register("scroll", handler)
}

class WaterfallListView : ViewContainer<WaterfallListAttr, WaterfallListEvent>() {
    override fun createAttr() = WaterfallListAttr()
    override fun createEvent() = WaterfallListEvent()
}

fun ViewContainer<*, *>.WaterfallList(init: WaterfallListView.() -> Unit) {
    addChild(WaterfallListView(), init)
}

class ScrollerView<A : ScrollerAttr, E : Event> : ViewContainer<A, E>() {
    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = ScrollerAttr() as A
    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = Event() as E
}

fun ViewContainer<*, *>.Scroller(init: ScrollerView<ScrollerAttr, Event>.() -> Unit) {
    addChild(ScrollerView(), init)
}

/** The tab that became current. */
class TabChange(val index: Int)

class TabsEvent : Event() {
    fun onCurrentTabChange(handler: (TabChange) -> Unit) = register(CURRENT_TAB_CHANGE) { handler(it as TabChange) }

    companion object {
        const val CURRENT_TAB_CHANGE = "currentTabChange"
    }
}

/** A tab bar; [currentIndex] gives the current tab's index. */
class TabsView : ViewContainer<Attr, TabsEvent>() {
    var currentIndex: () -> Int = { 0 }
        private set

    override fun createAttr() = Attr()
    override fun createEvent() = TabsEvent()

    fun index(current: () -> Int) {
        currentIndex = current
    }
}

fun ViewContainer<*, *>.tabsView(init: TabsView.() -> Unit) {
    addChild(TabsView(), init)
}
