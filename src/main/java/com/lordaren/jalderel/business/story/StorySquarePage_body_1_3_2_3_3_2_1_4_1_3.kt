package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import com.tencent.kuikly.core.directives.vif
import ok.ViewScope
import ok.container

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_3(
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    override fun invoke(container: ViewScope) {
        container.attr(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_1)
        container.container(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_2(item))
        // The image block is added only when the item condition holds, so it may be absent.
        container.vif(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_3(item), StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4(item))
    }
}
