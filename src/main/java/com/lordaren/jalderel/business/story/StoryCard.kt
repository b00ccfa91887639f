package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Text as text
import com.tencent.kuikly.core.views.View as container
import com.tencent.kuikly.core.views.ViewView as ViewScope

internal class StoryCard(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    /**
     * Children are added in this order: text, then the nested container. The events apply to the
     * whole container.
     */
    override fun invoke(container: ViewScope) {
        container.attr(ContainerStyle(ctx))
        container.text(ItemTextBuilder(item))
        container.container(StoryBodyRowBuilder(item))
        container.event(StoryCardEventsBlock(ctx, item))
    }
}
