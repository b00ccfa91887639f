package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.WaterfallListAttr

/**
 * List attributes lambda
 */
internal class ListStyle(private val page: StorySquarePage) : (WaterfallListAttr) -> Unit {
    override fun invoke(attr: WaterfallListAttr) {
        applyListAttr(attr)
    }
    
    private fun applyListAttr(attr: WaterfallListAttr) {
        attr.width(page.contentWidth)
        // Computed as the page's height minus its bottom and top margins, e.g. 800 − 100 − 44 = 656.
        attr.height(page.pageData.pageViewHeight - StorySquarePage.marginBottom(page) - StorySquarePage.marginTop(page))
        attr.columnCount(1)
        attr.lineSpacing(12f)
        attr.bouncesEnable(false)
    }
}
