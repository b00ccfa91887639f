package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

/**
 * Reads page.contentWidth on each call, so the width follows the page's current width.
 */
internal class PageTextStyleBlock(private val page: StorySquarePage) : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        attr.width(page.contentWidth)
    }
}
