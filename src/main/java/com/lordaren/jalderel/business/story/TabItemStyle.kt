package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.compose.ButtonAttr as a_2

/**
 * Tab item style lambda
 */
internal class TabItemStyle(private val page: StorySquarePage, private val tab: String) : (a_2) -> Unit {
    override fun invoke(attr: a_2) {
        applyTabItemStyle(attr)
    }
    
    private fun applyTabItemStyle(attr: a_2) {
        // Selection is decided by string equality with page.currentTab, so duplicate tab names
        // would both show as selected.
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
