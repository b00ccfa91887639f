/*
 * Binds a card's two events: the click goes to StoryCardClickBlock and the didAppear callback goes
 * to StoryCardExposureBlock, both for the same item.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.base.Event

internal class StoryCardEventsBlock(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<Event, Unit> {
    override fun invoke(attr: Event) {
        attr.click(StoryCardClickBlock(ctx, item))
        attr.didAppear(StoryCardExposureBlock(ctx, item))
    }
}
