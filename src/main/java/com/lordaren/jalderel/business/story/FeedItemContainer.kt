package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.ViewView

internal class FeedItemContainer(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ViewView, Unit> {
    override fun invoke(container: ViewView) {
        container.attr(PageTextStyleBlock(ctx))
        // The ranking module's place picks the first branch (the ranking card). Otherwise the velse below builds
        // this item's content and binds its taps.
        container.vif({ item.isRankModule }, ConditionalContent(ctx))
        container.velse(ConditionalStoryCard(ctx, item))
    }
}
