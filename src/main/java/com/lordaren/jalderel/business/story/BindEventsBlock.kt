package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Event as EventAttr

/**
 * Registers both the item-click handler and the refresh click handler on one EventAttr.
 */
internal class BindEventsBlock(private val page: StorySquarePage) : (EventAttr) -> Unit {
    override fun invoke(event: EventAttr) {
        with(event) {
            bindWithDto(ItemClickBlock(page))
            click(RefreshBlock(page))
        }
    }
}
