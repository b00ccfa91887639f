package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr

/**
 * Reads page.contentWidth on each call, so the width follows the page's current width.
 */
internal class PageTextStyleBlock(private val page: StorySquarePage) : (LayoutAttr) -> Unit {
    override fun invoke(attr: LayoutAttr) {
        attr.width(page.contentWidth)
    }
}
