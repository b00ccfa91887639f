/*
 * Adds a FlexAlignAttr child carrying the given alignment to any ViewContainer, passing init to
 * addChild; flexAlignStretch always uses STRETCH.
 */
package app.layout

import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.flexAlign(
    align: FlexAlign,
    init: (FlexAlignAttr.() -> Unit)
) {
    addChild(FlexAlignAttr().apply { this.align = align }, init)
}

fun ViewContainer<*, *>.flexAlignStretch(
    init: (FlexAlignAttr.() -> Unit)
) {
    flexAlign(FlexAlign.STRETCH, init)
}
