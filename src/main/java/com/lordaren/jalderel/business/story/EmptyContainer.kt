/*
 * Builds the empty-state block by first styling the container from the page, then adding the cover
 * image and the label in that order, so both children share the container's width and centring.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.ViewView

/**
 * Empty container lambda
 */
internal class EmptyContainer(private val page: StorySquarePage) : (ViewView) -> Unit {
    override fun invoke(view: ViewView) {
        configureEmptyView(view)
    }
    
    private fun configureEmptyView(view: ViewView) {
        view.attr(EmptyContainerStyle(page))
        view.Image(CoverImage)
        view.Text(EmptyText)
    }
}
