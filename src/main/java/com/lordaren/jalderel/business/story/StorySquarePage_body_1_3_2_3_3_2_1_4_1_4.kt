package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import ok.EventAttr
import xi.onLongPress

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_4(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<EventAttr, Unit> {
    /**
     * Tap and long press both act on this item, under the currently selected tab.
     */
    override fun invoke(attr: EventAttr) {
        attr.onTap(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_1(ctx, item))
        attr.onLongPress(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_2(ctx, item))
    }
}
