/*
 * On click, asks the page to switch to the captured tab; the click parameters are ignored, so only
 * that tab decides the result.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.ClickParams

/**
 * Tab click action lambda
 */
internal class TabClickAction(private val page: StorySquarePage, private val tab: String) : (ClickParams) -> Unit {
    override fun invoke(it: ClickParams) {
        onTabClick(it)
    }
    
    private fun onTabClick(it: ClickParams) {
        page.switchTab(tab)
    }
}
