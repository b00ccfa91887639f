/*
 * Follows the same builder pattern as flexAlign but adds a FlexAlignSelfAttr child;
 * flexAlignSelfStretch always passes STRETCH.
 */
package app.layout

import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.flexAlignSelf(
    align: FlexAlign,
    init: (FlexAlignSelfAttr.() -> Unit)
) {
    addChild(FlexAlignSelfAttr().apply { this.align = align }, init)
}

fun ViewContainer<*, *>.flexAlignSelfStretch(
    init: (FlexAlignSelfAttr.() -> Unit)
) {
    flexAlignSelf(FlexAlign.STRETCH, init)
}
