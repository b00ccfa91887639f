package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr
import com.tencent.kuikly.core.base.Color as ColorStyles

internal class ContainerStyle(private val page: StorySquarePage) : (LayoutAttr) -> Unit {
    override fun invoke(attr: LayoutAttr) {
        styleContainer(attr)
    }

    private fun styleContainer(attr: LayoutAttr) {
        // Card width comes from the page, so every card follows StorySquarePage.cardWidth.
        attr.width(page.contentWidth)
        // Alpha 1f makes the white fully opaque.
        attr.backgroundColor(ColorStyles(255, 255, 255, 1f))
        attr.padding(12f, 16f, 16f, 16f)
        attr.borderRadius(8f)
    }
}
