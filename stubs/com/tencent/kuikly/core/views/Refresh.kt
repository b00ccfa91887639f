// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a list's pull-down refresh header and its
// load-more footer. Each keeps its state and tells its state-change handler when the state changes
// (nothing is drawn or dragged: the page or its list view moves the state).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer

enum class RefreshViewState { IDLE, PULLING, REFRESHING }

enum class FooterRefreshState { IDLE, REFRESHING, NONE_MORE_DATA, FAILURE }

enum class FooterRefreshEndState { SUCCESS, FAILURE, NONE_MORE_DATA }

class RefreshEvent : Event() {
    fun onStateChange(handler: (RefreshViewState) -> Unit) = register(STATE_CHANGE) { handler(it as RefreshViewState) }
}

class RefreshView : ViewContainer<Attr, RefreshEvent>() {
    var state = RefreshViewState.IDLE
        private set

    override fun createAttr() = Attr()
    override fun createEvent() = RefreshEvent()

    fun beginRefresh(animated: Boolean) = moveTo(RefreshViewState.REFRESHING)

    fun endRefresh() = moveTo(RefreshViewState.IDLE)

    private fun moveTo(next: RefreshViewState) {
        if (state == next) return
        state = next
        event.fire(STATE_CHANGE, next)
    }
}

class FooterRefreshEvent : Event() {
    fun onStateChange(handler: (FooterRefreshState) -> Unit) = register(STATE_CHANGE) { handler(it as FooterRefreshState) }

    fun onClick(handler: (Any?) -> Unit) = click(handler)
}

class FooterRefreshAttr : Attr() {
    /** How far before the list's end the footer starts loading more. */
    fun preloadDistance(distance: Float) = prop("preloadDistance", distance)
}

class FooterRefreshView : ViewContainer<FooterRefreshAttr, FooterRefreshEvent>() {
    var state = FooterRefreshState.IDLE
        private set

    override fun createAttr() = FooterRefreshAttr()
    override fun createEvent() = FooterRefreshEvent()

    fun beginRefresh() = moveTo(FooterRefreshState.REFRESHING)

    fun endRefresh(endState: FooterRefreshEndState) = moveTo(
        when (endState) {
            FooterRefreshEndState.SUCCESS -> FooterRefreshState.IDLE
            FooterRefreshEndState.FAILURE -> FooterRefreshState.FAILURE
            FooterRefreshEndState.NONE_MORE_DATA -> FooterRefreshState.NONE_MORE_DATA
        }
    )

    fun resetRefreshState() = moveTo(FooterRefreshState.IDLE)

    private fun moveTo(next: FooterRefreshState) {
        if (state == next) return
        state = next
        event.fire(STATE_CHANGE, next)
    }
}

private const val STATE_CHANGE = "stateChange"

fun ViewContainer<*, *>.Refresh(init: RefreshView.() -> Unit) {
    addChild(RefreshView(), init)
}

fun ViewContainer<*, *>.FooterRefresh(init: FooterRefreshView.() -> Unit) {
    addChild(FooterRefreshView(), init)
}
