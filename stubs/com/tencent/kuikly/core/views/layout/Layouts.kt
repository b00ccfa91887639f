// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the builders of the column and row
// containers (the tree's ColumnView and RowView) in a page's declared view tree.
package com.tencent.kuikly.core.views.layout

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.Column(init: ColumnView.() -> Unit) {
    addChild(ColumnView(), init)
}

internal fun ViewContainer<*, *>.Row(init: RowView.() -> Unit) {
    addChild(RowView(), init)
}
