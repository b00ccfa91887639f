package com.lordaren.jalderel.business.story

import model.StoryFeedItem

/**
 * The key is item.storyId, read on each call rather than cached.
 */
internal class ItemKeyBlock(private val item: StoryFeedItem) : () -> Any? {
    override fun invoke(): Any? = item.storyId
}
