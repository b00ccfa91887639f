package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color as h_2
import com.tencent.kuikly.core.views.TextAttr as i0_2

/**
 * Tab title style lambda
 */
internal class TabTitleStyle(private val page: StorySquarePage, private val tab: String) : (i0_2) -> Unit {
    override fun invoke(attr: i0_2) {
        applyTabTitleStyle(attr)
    }
    
    private fun applyTabTitleStyle(attr: i0_2) {
        attr.text(tab)
        attr.fontSize(13f)
        // Uses the same equality test as TabItemStyle; keep the two in step or the title and
        // button disagree.
        if (page.currentTab == tab) {
            attr.bold()
            attr.color(h_2.BLACK)
        } else {
            attr.fontWeightNormal()
            attr.color(h_2(136, 136, 136, 1f))
        }
    }
}
