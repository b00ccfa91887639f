package com.lordaren.jalderel.business.story

import pk.a_2
import vi.h_2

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
        attr.h0(
            if (page.currentTab == tab) h_2.c.g() else h_2.c.f()
        )
        attr.h1(6f)
        attr.e1(6f)
        attr.f1(12f)
        attr.g1(12f)
        attr.B0(4f)
        attr.l0(6f)
        attr.titleAttr(TabTitleStyle(page, tab))
    }
}
