/*
 * Fills the tab bar scroller by applying ScrollerStyle, then looping over the page's tab list and
 * rendering one button per entry through TabRenderer.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.views.ScrollerView

/**
 * Tab scroller content lambda
 */
internal class TabScroller(private val page: StorySquarePage) : (ScrollerView<*, *>) -> Unit {
    override fun invoke(view: ScrollerView<*, *>) {
        view.attr(ScrollerStyle(page))
        view.vfor(TabsProvider(page), TabRenderer(page))
    }
}
