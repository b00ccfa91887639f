/*
 * Turns an Attr into a white card with 8 rounded corners. Its width is read from page.contentWidth
 * on each call, so the card follows the page's current value.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color

internal class ContainerStyle(private val page: StorySquarePage) : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        styleContainer(attr)
    }

    private fun styleContainer(attr: Attr) {
        attr.width(page.contentWidth)
        attr.backgroundColor(Color(255, 255, 255, 1f))
        // Padding is 12 on the first side and 16 on the other three.
        attr.padding(12f, 16f, 16f, 16f)
        attr.borderRadius(8f)
    }
}
