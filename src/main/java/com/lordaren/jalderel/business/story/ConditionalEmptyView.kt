package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View

/**
 * Conditional empty view lambda
 */
internal class ConditionalEmptyView(private val page: StorySquarePage) : (ConditionView) -> Unit {
    override fun invoke(view: ConditionView) {
        renderEmptyView(view)
    }
    
    private fun renderEmptyView(view: ConditionView) {
        // The container receives the page so its style can read contentWidth.
        view.View(EmptyContainer(page))
    }
}
