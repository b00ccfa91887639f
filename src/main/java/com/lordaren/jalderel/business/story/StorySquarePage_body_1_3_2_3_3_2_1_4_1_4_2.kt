package com.lordaren.jalderel.business.story

import model.StoryFeedItem

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_2(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<Any?, Unit> {
    /**
     * The argument is ignored; only the item id and the current tab are used.
     */
    override fun invoke(it: Any?) {
        ctx.onItemExposure(item.storyId, ctx.currentTab)
    }
}
