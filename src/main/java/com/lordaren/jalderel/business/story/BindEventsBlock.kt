package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.base.Event

/**
 * Registers the ranking module's exposure handler and the full-list click handler on one Event.
 */
internal class BindEventsBlock(private val page: StorySquarePage) : (Event) -> Unit {
    override fun invoke(event: Event) {
        with(event) {
            didAppear(ItemClickBlock(page))
            click(RefreshBlock(page))
        }
    }
}
