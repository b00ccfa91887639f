package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View as container

internal class StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4(
    private val item: StoryFeedItem,
) : Function1<ConditionView, Unit> {
    /**
     * Wraps the image in its own container so the layout margin applies to it.
     */
    override fun invoke(cond: ConditionView) {
        cond.container(StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1(item))
    }
}
