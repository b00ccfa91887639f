package com.lordaren.jalderel.business.story

import ok.i0_2
import vi.h_2

/**
 * Tab title style lambda
 */
internal class TabTitleStyle(private val page: StorySquarePage, private val tab: String) : (i0_2) -> Unit {
    override fun invoke(attr: i0_2) {
        applyTabTitleStyle(attr)
    }
    
    private fun applyTabTitleStyle(attr: i0_2) {
        attr.Z0(tab)
        attr.R0(13f)
        // Uses the same equality test as TabItemStyle; keep the two in step or the title and
        // button disagree.
        if (page.currentTab == tab) {
            attr.T0()
            attr.Q0(h_2.c.a())
        } else {
            attr.S0()
            attr.Q0(h_2(136, 136, 136, 1f))
        }
    }
}
