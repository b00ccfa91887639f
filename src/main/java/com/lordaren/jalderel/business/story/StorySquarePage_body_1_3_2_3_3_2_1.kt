package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import ok.ViewScope

internal class StorySquarePage_body_1_3_2_3_3_2_1(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    override fun invoke(container: ViewScope) {
        container.attr(StorySquarePage_body_1_3_2_3_3_2_1_1(ctx))
        // The item-specific condition picks the first branch. Otherwise the velse below builds
        // this item's content and binds its taps.
        container.vif(StorySquarePage_body_1_3_2_3_3_2_1_2(item), StorySquarePage_body_1_3_2_3_3_2_1_3(ctx))
        container.velse(StorySquarePage_body_1_3_2_3_3_2_1_4(ctx, item))
    }
}
