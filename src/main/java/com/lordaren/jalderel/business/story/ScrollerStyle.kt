package com.lordaren.jalderel.business.story

import ok.d0_2

/**
 * Header attributes lambda
 */
internal class ScrollerStyle(private val page: StorySquarePage) : (d0_2) -> Unit {
    override fun invoke(attr: d0_2) {
        applyHeaderStyle(attr)
    }
    
    private fun applyHeaderStyle(attr: d0_2) {
        attr.t0(44f)
        attr.W0()
        attr.i1(false)
        attr.o1(false)
        attr.a1()
        // A0 and B0 both take page.horizontalPadding, so one page value drives both.
        attr.A0(page.horizontalPadding)
        attr.B0(page.horizontalPadding)
        attr.e1(10f)
        attr.h1(9f)
    }
}
