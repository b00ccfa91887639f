package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.View as container
import com.tencent.kuikly.core.views.ViewView as ViewScope

internal class StoryBodyRowBuilder(
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    override fun invoke(container: ViewScope) {
        container.attr(EmptyStyle)
        container.container(UserRowBuilder(item))
        // The image block is added only when the item condition holds, so it may be absent.
        container.vif(HasTagCondition(item), ConditionalStoryCover(item))
    }
}
