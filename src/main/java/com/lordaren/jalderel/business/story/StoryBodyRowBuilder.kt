/*
 * Lays out the row under a story's text: the user row comes first, then the cover, but only when
 * HasTagCondition holds for the item.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.ViewView

internal class StoryBodyRowBuilder(
    private val item: StoryFeedItem,
) : Function1<ViewView, Unit> {
    override fun invoke(container: ViewView) {
        container.attr(EmptyStyle)
        container.View(UserRowBuilder(item))
        // Without a tag, no cover view is created, so the row holds only the user row.
        container.vif(HasTagCondition(item), ConditionalStoryCover(item))
    }
}
