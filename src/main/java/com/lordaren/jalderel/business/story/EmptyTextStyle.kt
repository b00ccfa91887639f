package com.lordaren.jalderel.business.story

import ok.i0_2
import vi.h_2

/**
 * Empty text style lambda
 */
internal object EmptyTextStyle : (i0_2) -> Unit {
    override fun invoke(attr: i0_2) {
        applyEmptyTextStyle(attr)
    }
    
    private fun applyEmptyTextStyle(attr: i0_2) {
        attr.R0(14f)
        // The fourth value is 0.3f, unlike the 1f used in the other styles.
        attr.Q0(h_2(17, 17, 17, 0.3f))
        attr.Z0("暂无内容")
    }
}
