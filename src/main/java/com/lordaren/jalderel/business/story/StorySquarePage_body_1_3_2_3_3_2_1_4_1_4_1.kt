package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.base.event.ClickParams as ClickEventParams

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_1(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ClickEventParams, Unit> {
    override fun invoke(it: ClickEventParams) {
        // The tab is read when the tap happens, not when the view is built.
        ctx.onClickItem(item.storyId, ctx.currentTab)
    }
}
