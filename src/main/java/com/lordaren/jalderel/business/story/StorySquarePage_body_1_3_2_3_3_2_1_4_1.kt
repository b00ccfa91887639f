package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Text as text
import com.tencent.kuikly.core.views.View as container
import com.tencent.kuikly.core.views.ViewView as ViewScope

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1(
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
        container.container(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3(item))
        container.event(StorySquarePage_body_1_3_2_3_3_2_1_4_1_4(ctx, item))
    }
}
