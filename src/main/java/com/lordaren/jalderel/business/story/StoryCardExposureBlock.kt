/*
 * Reports a card's appearance to onItemExposure with its storyId and the tab that is current when
 * it fires; the event argument is ignored.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem

internal class StoryCardExposureBlock(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        ctx.onItemExposure(item.storyId, ctx.currentTab)
    }
}
