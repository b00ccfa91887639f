package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.ViewView as g_2

/**
 * Empty container lambda
 */
internal class EmptyContainer(private val page: StorySquarePage) : (g_2) -> Unit {
    override fun invoke(view: g_2) {
        configureEmptyView(view)
    }
    
    private fun configureEmptyView(view: g_2) {
        // Style is set first, then children are added in order: image, then text.
        view.attr(EmptyContainerStyle(page))
        view.Image(CoverImage)
        view.Text(EmptyText)
    }
}
