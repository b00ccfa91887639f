/*
 * Wraps a story's cover image in a container styled by StoryCoverContainerStyle, which sets the
 * container's left margin and a width that matches the image.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ViewView

internal class StoryCoverContainer(
    private val item: StoryFeedItem,
) : Function1<ViewView, Unit> {
    override fun invoke(container: ViewView) {
        container.attr(StoryCoverContainerStyle)
        container.Image(StoryCoverImage(item))
    }
}
