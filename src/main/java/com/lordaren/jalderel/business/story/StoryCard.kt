/*
 * Builds one story card: a styled container, the item's text, then the body row, with click and
 * appearance handlers bound to the same page and item.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.ViewView

internal class StoryCard(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ViewView, Unit> {
    override fun invoke(container: ViewView) {
        container.attr(ContainerStyle(ctx))
        container.Text(ItemTextBuilder(item))
        container.View(StoryBodyRowBuilder(item))
        // Events are bound per card, so each tap or exposure reports this card's own storyId.
        container.event(StoryCardEventsBlock(ctx, item))
    }
}
