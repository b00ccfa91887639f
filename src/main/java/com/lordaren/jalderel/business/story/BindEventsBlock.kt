package com.lordaren.jalderel.business.story

import ok.EventAttr
import xi.bindWithDto

/**
 * Registers both the item-click handler and the refresh click handler on one EventAttr.
 */
internal class BindEventsBlock(private val page: StorySquarePage) : (EventAttr) -> Unit {
    override fun invoke(event: EventAttr) {
        with(event) {
            bindWithDto(ItemClickBlock(page))
            onClick(RefreshBlock(page))
        }
    }
}
