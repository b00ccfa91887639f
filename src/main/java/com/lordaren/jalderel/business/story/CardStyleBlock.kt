/*
 * Styles a white card with 8-radius rounded corners; its width and padding are read from the page
 * on every call.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color

internal class CardStyleBlock(private val page: StorySquarePage) : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        with(attr) {
            width(page.contentWidth)
            backgroundColor(Color(255, 255, 255, 1f))
            padding(StorySquarePage.cardPadding(page))
            borderRadius(8f)
        }
    }
}
