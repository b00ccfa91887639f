/*
 * Fills a condition branch with one story card for the given feed item, passing the page context
 * on to StoryCard.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View

internal class ConditionalStoryCard(
    private val ctx: StorySquarePage,
    private val item: StoryFeedItem,
) : Function1<ConditionView, Unit> {
    override fun invoke(cond: ConditionView) {
        cond.View(StoryCard(ctx, item))
    }
}
