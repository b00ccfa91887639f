package com.lordaren.jalderel.business.story

import ok.i0_2
import vi.h_2

/**
 * Refresh text style lambda
 */
internal object RefreshTextStyle : (i0_2) -> Unit {
    /**
     * Holds no state, so this one object serves every refresh text.
     */
    override fun invoke(attr: i0_2) {
        applyRefreshTextStyle(attr)
    }
    
    private fun applyRefreshTextStyle(attr: i0_2) {
        attr.Q0(h_2.c.c())
        attr.R0(16f)
    }
}
