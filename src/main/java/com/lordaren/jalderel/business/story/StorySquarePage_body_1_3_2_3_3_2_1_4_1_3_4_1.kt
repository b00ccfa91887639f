package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Image as image
import com.tencent.kuikly.core.views.ViewView as ViewScope

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1(
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    override fun invoke(container: ViewScope) {
        // The layout is set first, so the 63-wide slot matches the image's width.
        container.attr(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1_1)
        container.image(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1_2(item))
    }
}
