package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ScrollerAttr as d0_2

/**
 * Header attributes lambda
 */
internal class ScrollerStyle(private val page: StorySquarePage) : (d0_2) -> Unit {
    override fun invoke(attr: d0_2) {
        applyHeaderStyle(attr)
    }
    
    private fun applyHeaderStyle(attr: d0_2) {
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
