package com.lordaren.jalderel.business.story

import ok.LayoutAttr
import vi.ColorStyles

/**
 * Opaque white card whose width and padding are read from page on each call.
 */
internal class CardStyleBlock(private val page: StorySquarePage) : (LayoutAttr) -> Unit {
    override fun invoke(attr: LayoutAttr) {
        with(attr) {
            width(page.pageWidth())
            backgroundColor(ColorStyles(255, 255, 255, 1f))
            padding(page.cardPadding())
            cornerRadius(8f)
        }
    }
}
