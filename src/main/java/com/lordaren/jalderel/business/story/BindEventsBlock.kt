package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.base.Event as EventAttr

/**
 * Registers the ranking module's exposure handler and the full-list click handler on one EventAttr.
 */
internal class BindEventsBlock(private val page: StorySquarePage) : (EventAttr) -> Unit {
    override fun invoke(event: EventAttr) {
        with(event) {
            didAppear(ItemClickBlock(page))
            click(RefreshBlock(page))
        }
    }
}
