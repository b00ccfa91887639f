package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal class RefreshStyle(
    private val ctx: StorySquarePage,
) : Function1<Attr, Unit> {
    /**
     * Reads contentWidth from ctx each time this attribute block runs.
     */
    override fun invoke(attr: Attr) {
        attr.width(ctx.contentWidth)
    }
}
