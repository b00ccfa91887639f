package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.ClickParams as ClickEventParams

/**
 * Ignores the click parameters; any click calls page.onRankModuleClick().
 */
internal class RefreshBlock(private val page: StorySquarePage) : (ClickEventParams) -> Unit {
    override fun invoke(it: ClickEventParams) {
        page.onRankModuleClick()
    }
}
