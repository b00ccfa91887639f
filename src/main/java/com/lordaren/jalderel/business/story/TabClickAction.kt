package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.ClickParams as b_2

/**
 * Tab click action lambda
 */
internal class TabClickAction(private val page: StorySquarePage, private val tab: String) : (b_2) -> Unit {
    override fun invoke(it: b_2) {
        onTabClick(it)
    }
    
    private fun onTabClick(it: b_2) {
        // The event argument is unused; only the captured tab string reaches the page.
        page.switchTab(tab)
    }
}
