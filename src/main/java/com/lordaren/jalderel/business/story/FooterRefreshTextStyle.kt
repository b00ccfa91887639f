package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

internal object FooterRefreshTextStyle : Function1<TextAttr, Unit> {
    override fun invoke(attr: TextAttr) {
        // The footer refresh text uses the grey at size 16.
        attr.color(Color.GRAY)
        attr.fontSize(16f)
    }
}
