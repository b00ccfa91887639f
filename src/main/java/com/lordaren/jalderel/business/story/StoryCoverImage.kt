/*
 * Applies StoryCoverImageStyle to the cover ImageView, so the size, source, placeholder and
 * rounding all come from one block.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.ImageView

internal class StoryCoverImage(
    private val item: StoryFeedItem,
) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        it.attr(StoryCoverImageStyle(item))
    }
}
