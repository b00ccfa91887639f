package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as e_2

/**
 * Empty container style lambda
 */
internal class EmptyContainerStyle(private val page: StorySquarePage) : (e_2) -> Unit {
    override fun invoke(attr: e_2) {
        applyEmptyContainerStyle(attr)
    }
    
    private fun applyEmptyContainerStyle(attr: e_2) {
        // Uses the same contentWidth as the list, so both are as wide.
        attr.width(page.contentWidth)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
