/*
 * Styles the empty-state label with size 14, a dark colour at 30 percent opacity and a fixed text,
 * identical on every call.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

/**
 * Empty text style lambda
 */
internal object EmptyTextStyle : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        applyEmptyTextStyle(attr)
    }
    
    private fun applyEmptyTextStyle(attr: TextAttr) {
        attr.fontSize(14f)
        attr.color(Color(17, 17, 17, 0.3f))
        attr.text("暂无内容")
    }
}
