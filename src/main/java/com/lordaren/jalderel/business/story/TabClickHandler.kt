/*
 * Registers a click listener on the button event that passes the captured page and tab on to
 * TabClickAction.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.compose.ButtonEvent

/**
 * Tab click handler lambda
 */
internal class TabClickHandler(private val page: StorySquarePage, private val tab: String) : (ButtonEvent) -> Unit {
    override fun invoke(event: ButtonEvent) {
        event.click(TabClickAction(page, tab))
    }
}
