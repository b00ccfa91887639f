package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import ok.ViewScope
import ok.container
import ok.text

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    /**
     * Children are added in this order: text, then the nested container. The events apply to the
     * whole container.
     */
    override fun invoke(container: ViewScope) {
        container.attr(StorySquarePage_body_1_3_2_3_3_2_1_4_1_1(ctx))
        container.text(StorySquarePage_body_1_3_2_3_3_2_1_4_1_2(item))
        container.container(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3(item))
        container.event(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4(ctx, item))
    }
}
