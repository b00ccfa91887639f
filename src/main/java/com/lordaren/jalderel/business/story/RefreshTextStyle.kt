/*
 * Gives text a gray colour and size 16 without setting its content, so whatever applies this style
 * must supply the text itself.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

/**
 * Refresh text style lambda
 */
internal object RefreshTextStyle : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        applyRefreshTextStyle(attr)
    }
    
    private fun applyRefreshTextStyle(attr: TextAttr) {
        attr.color(Color.GRAY)
        attr.fontSize(16f)
    }
}
