/*
 * Sets the cover image to 63 by 88 with a corner radius of 5, loads item.cover, and shows a fixed
 * placeholder image until the cover loads.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.ImageAttr

internal class StoryCoverImageStyle(
    private val item: StoryFeedItem,
) : Function1<ImageAttr, Unit> {
    override fun invoke(attr: ImageAttr) {
        attr.size(63f, 88f)
        attr.src(item.cover)
        attr.placeholderSrc("https://cdn.example/music/release/upload/t_mm_file_publish/7002018.png")
        attr.borderRadius(5f)
    }
}
