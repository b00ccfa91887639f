package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.ImageView

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1_2(
    private val item: StoryFeedItem,
) : Function1<ImageView, Unit> {
    /**
     * This only sets attributes; no events are bound on the image itself.
     */
    override fun invoke(it: ImageView) {
        it.attr(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1_2_1(item))
    }
}
