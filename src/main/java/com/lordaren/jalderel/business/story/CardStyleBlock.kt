package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr
import com.tencent.kuikly.core.base.Color as ColorStyles

/**
 * Opaque white card whose width and padding are read from page on each call.
 */
internal class CardStyleBlock(private val page: StorySquarePage) : (LayoutAttr) -> Unit {
    override fun invoke(attr: LayoutAttr) {
        with(attr) {
            width(page.contentWidth)
            backgroundColor(ColorStyles(255, 255, 255, 1f))
            padding(StorySquarePage.cardPadding(page))
            borderRadius(8f)
        }
    }
}
