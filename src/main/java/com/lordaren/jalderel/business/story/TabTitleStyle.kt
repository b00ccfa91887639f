/*
 * Sets a tab button's title to the tab's own string at size 13, then picks weight and colour by
 * whether this tab is the page's current one.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

/**
 * Tab title style lambda
 */
internal class TabTitleStyle(private val page: StorySquarePage, private val tab: String) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        applyTabTitleStyle(attr)
    }
    
    private fun applyTabTitleStyle(attr: TextAttr) {
        attr.text(tab)
        attr.fontSize(13f)
        // The current tab is bold black, and the others are normal weight in mid gray.
        if (page.currentTab == tab) {
            attr.bold()
            attr.color(Color.BLACK)
        } else {
            attr.fontWeightNormal()
            attr.color(Color(136, 136, 136, 1f))
        }
    }
}
