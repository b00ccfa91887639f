package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as FooterRefreshAttr

internal class StorySquarePage_body_1_3_2_5(
    private val ctx: StorySquarePage,
) : Function1<FooterRefreshAttr, Unit> {
    override fun invoke(attr: FooterRefreshAttr) {
        // The height is fixed at 300, and the width follows the page's contentWidth value.
        attr.height(300f)
        attr.width(ctx.contentWidth)
    }
}
