package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal class FooterRefreshStyle(
    private val ctx: StorySquarePage,
) : Function1<Attr, Unit> {
    override fun invoke(attr: Attr) {
        // The height is fixed at 300, and the width follows the page's contentWidth value.
        attr.height(300f)
        attr.width(ctx.contentWidth)
    }
}
