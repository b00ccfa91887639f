package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color as h_2
import com.tencent.kuikly.core.views.TextAttr as i0_2

/**
 * Empty text style lambda
 */
internal object EmptyTextStyle : (i0_2) -> Unit {
    override fun invoke(attr: i0_2) {
        applyEmptyTextStyle(attr)
    }
    
    private fun applyEmptyTextStyle(attr: i0_2) {
        attr.fontSize(14f)
        // The fourth value is 0.3f, unlike the 1f used in the other styles.
        attr.color(h_2(17, 17, 17, 0.3f))
        attr.text("暂无内容")
    }
}
