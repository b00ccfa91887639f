package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.View as container

internal class StorySquarePage_body_1_3_2_3_3_2(
    private val ctx: StorySquarePage,
) : Function2<LoopDirectivesView<StoryFeedItem>, StoryFeedItem, Unit> {
    /**
     * Builds one container per feed item and passes that item to the nested builders.
     */
    override fun invoke(loop: LoopDirectivesView<StoryFeedItem>, item: StoryFeedItem) {
        loop.container(StorySquarePage_body_1_3_2_3_3_2_1(ctx, item))
    }
}
