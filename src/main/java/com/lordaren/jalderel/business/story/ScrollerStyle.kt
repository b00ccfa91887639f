package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ScrollerAttr

/**
 * Header attributes lambda
 */
internal class ScrollerStyle(private val page: StorySquarePage) : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        applyHeaderStyle(attr)
    }
    
    private fun applyHeaderStyle(attr: ScrollerAttr) {
        attr.height(44f)
        attr.alignCenter()
        attr.scrollEnable(false)
        attr.bouncesEnable(false)
        attr.justifyContentCenter()
        // Both margins take the page's side padding, so one page value drives both.
        attr.marginLeft(StorySquarePage.leftPadding(page))
        attr.marginRight(StorySquarePage.leftPadding(page))
        attr.paddingBottom(10f)
        attr.paddingTop(9f)
    }
}
