package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.base.Event as EventAttr

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_4(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<EventAttr, Unit> {
    /**
     * Tap and long press both act on this item, under the currently selected tab.
     */
    override fun invoke(attr: EventAttr) {
        attr.click(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_1(ctx, item))
        attr.didAppear(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4_2(ctx, item))
    }
}
