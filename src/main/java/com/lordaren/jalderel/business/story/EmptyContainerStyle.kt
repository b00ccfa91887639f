package com.lordaren.jalderel.business.story

import ok.e_2

/**
 * Empty container style lambda
 */
internal class EmptyContainerStyle(private val page: StorySquarePage) : (e_2) -> Unit {
    override fun invoke(attr: e_2) {
        applyEmptyContainerStyle(attr)
    }
    
    private fun applyEmptyContainerStyle(attr: e_2) {
        // Uses the same pageBackground as the list, so both share one colour.
        attr.P0(page.pageBackground)
        attr.Z0()
        attr.R0()
    }
}
