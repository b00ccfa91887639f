/*
 * Fills a condition branch with the cover container for one feed item; building the cover needs
 * only the item, not the page.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View

internal class ConditionalStoryCover(
    private val item: StoryFeedItem,
) : Function1<ConditionView, Unit> {
    override fun invoke(cond: ConditionView) {
        cond.View(StoryCoverContainer(item))
    }
}
