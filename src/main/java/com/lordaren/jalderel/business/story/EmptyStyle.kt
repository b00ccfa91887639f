package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr

/**
 * Stateless singleton that only sets row direction, with no size or color.
 */
object EmptyStyle : (LayoutAttr) -> Unit {
    override fun invoke(attr: LayoutAttr) {
        styleEmpty(attr)
    }

    private fun styleEmpty(attr: LayoutAttr) {
        attr.flexDirectionRow()
    }
}
