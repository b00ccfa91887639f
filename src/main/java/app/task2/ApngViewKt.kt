/*
 * Adds a new ApngView as a child of this container, then configures it with init.
 */
package app.task2

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.KKLoading(init: ApngView.() -> Unit) {
    addChild(ApngView(), init)
}
