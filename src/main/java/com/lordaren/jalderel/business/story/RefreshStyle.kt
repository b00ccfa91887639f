package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as RefreshAttr

internal class RefreshStyle(
    private val ctx: StorySquarePage,
) : Function1<RefreshAttr, Unit> {
    /**
     * Reads contentWidth from ctx each time this attribute block runs.
     */
    override fun invoke(attr: RefreshAttr) {
        attr.width(ctx.contentWidth)
    }
}
