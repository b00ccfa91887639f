/*
 * Adds a new WaterfallRefreshView to this container and configures it with init.
 */
package app.task2

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.waterfallRefreshView(init: WaterfallRefreshView.() -> Unit) {
    this.addChild(WaterfallRefreshView(), init)
}
