package com.lordaren.jalderel.business.story

import ok.l0

/**
 * List attributes lambda
 */
internal class ListStyle(private val page: StorySquarePage) : (l0) -> Unit {
    override fun invoke(attr: l0) {
        applyListAttr(attr)
    }
    
    private fun applyListAttr(attr: l0) {
        attr.P0(page.pageBackground)
        // Computed as j1().b() minus headerHeight and tabBarHeight, e.g. 800 − 100 − 44 = 656.
        attr.t0(page.j1().b() - page.headerHeight - page.tabBarHeight)
        attr.s1(1)
        attr.B1(12f)
        attr.o1(false)
    }
}
