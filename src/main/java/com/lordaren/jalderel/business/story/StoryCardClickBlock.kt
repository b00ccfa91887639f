/*
 * Handles a tap on a story card by passing the item's storyId and the page's tab at tap time to
 * onClickItem.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.base.event.ClickParams

internal class StoryCardClickBlock(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ClickParams, Unit> {
    override fun invoke(it: ClickParams) {
        ctx.onClickItem(item.storyId, ctx.currentTab)
    }
}
