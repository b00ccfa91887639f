package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.ClickParams

/**
 * Ignores the click parameters; any click calls page.onRankModuleClick().
 */
internal class RefreshBlock(private val page: StorySquarePage) : (ClickParams) -> Unit {
    override fun invoke(it: ClickParams) {
        page.onRankModuleClick()
    }
}
