// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a view's conditional children. This plain
// stand-in renders nothing, so the condition is read once, as the view is declared.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.vif(condition: () -> Boolean, init: ViewContainer<*, *>.() -> Unit) {
    if (condition()) init()
}
