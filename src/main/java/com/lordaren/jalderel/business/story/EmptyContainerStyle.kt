package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

/**
 * Empty container style lambda
 */
internal class EmptyContainerStyle(private val page: StorySquarePage) : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        applyEmptyContainerStyle(attr)
    }
    
    private fun applyEmptyContainerStyle(attr: Attr) {
        // Uses the same contentWidth as the list, so both are as wide.
        attr.width(page.contentWidth)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
