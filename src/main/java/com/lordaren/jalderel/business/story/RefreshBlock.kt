package com.lordaren.jalderel.business.story

import xi.ClickEventParams

/**
 * Ignores the click parameters; any click calls page.handleRefresh().
 */
internal class RefreshBlock(private val page: StorySquarePage) : (ClickEventParams) -> Unit {
    override fun invoke(it: ClickEventParams) {
        page.handleRefresh()
    }
}
