package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.Image as image
import com.tencent.kuikly.core.views.ViewView as ViewScope

internal class StoryCoverContainer(
    private val item: StoryFeedItem,
) : Function1<ViewScope, Unit> {
    override fun invoke(container: ViewScope) {
        // The layout is set first, so the 63-wide slot matches the image's width.
        container.attr(StoryCoverContainerStyle)
        container.image(StoryCoverImage(item))
    }
}
