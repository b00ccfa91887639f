package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import xi.ClickEventParams

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_1(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ClickEventParams, Unit> {
    override fun invoke(it: ClickEventParams) {
        // The tab is read when the tap happens, not when the view is built.
        ctx.toggleLike(item.id, ctx.selectedTab())
    }
}
