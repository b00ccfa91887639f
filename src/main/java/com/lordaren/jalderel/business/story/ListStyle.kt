package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.WaterfallListAttr as l0

/**
 * List attributes lambda
 */
internal class ListStyle(private val page: StorySquarePage) : (l0) -> Unit {
    override fun invoke(attr: l0) {
        applyListAttr(attr)
    }
    
    private fun applyListAttr(attr: l0) {
        attr.width(page.contentWidth)
        // Computed as the page's height minus its bottom and top margins, e.g. 800 − 100 − 44 = 656.
        attr.height(page.pageData.pageViewHeight - StorySquarePage.marginBottom(page) - StorySquarePage.marginTop(page))
        attr.columnCount(1)
        attr.lineSpacing(12f)
        attr.bouncesEnable(false)
    }
}
