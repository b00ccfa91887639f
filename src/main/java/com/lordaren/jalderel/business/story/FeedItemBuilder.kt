/*
 * Builds one child view per feed item inside the vfor loop; each item is wrapped in
 * FeedItemContainer, which shows either the ranking content or a story card.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.View

internal class FeedItemBuilder(
    private val ctx: StorySquarePage,
) : Function2<LoopDirectivesView<StoryFeedItem>, StoryFeedItem, Unit> {
    override fun invoke(loop: LoopDirectivesView<StoryFeedItem>, item: StoryFeedItem) {
        loop.View(FeedItemContainer(ctx, item))
    }
}
