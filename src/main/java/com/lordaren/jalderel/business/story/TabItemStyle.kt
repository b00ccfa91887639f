/*
 * Styles one tab button with fixed padding, a right margin and rounded corners, and passes the
 * same page and tab to TabTitleStyle for the title.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.compose.ButtonAttr

/**
 * Tab item style lambda
 */
internal class TabItemStyle(private val page: StorySquarePage, private val tab: String) : (ButtonAttr) -> Unit {
    override fun invoke(attr: ButtonAttr) {
        applyTabItemStyle(attr)
    }
    
    private fun applyTabItemStyle(attr: ButtonAttr) {
        // The selected tab, where page.currentTab equals this tab, gets a white background; every
        // other tab stays transparent.
        attr.backgroundColor(
            if (page.currentTab == tab) Color.WHITE else Color.TRANSPARENT
        )
        attr.paddingTop(6f)
        attr.paddingBottom(6f)
        attr.paddingLeft(12f)
        attr.paddingRight(12f)
        attr.marginRight(4f)
        attr.borderRadius(6f)
        attr.titleAttr(TabTitleStyle(page, tab))
    }
}
