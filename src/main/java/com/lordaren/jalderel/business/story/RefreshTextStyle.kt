package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color as h_2
import com.tencent.kuikly.core.views.TextAttr as i0_2

/**
 * Refresh text style lambda
 */
internal object RefreshTextStyle : (i0_2) -> Unit {
    /**
     * Holds no state, so this one object serves every refresh text.
     */
    override fun invoke(attr: i0_2) {
        applyRefreshTextStyle(attr)
    }
    
    private fun applyRefreshTextStyle(attr: i0_2) {
        attr.color(h_2.GRAY)
        attr.fontSize(16f)
    }
}
