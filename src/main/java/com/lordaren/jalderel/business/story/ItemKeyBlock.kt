package com.lordaren.jalderel.business.story

import at.StoryFeedItem

/**
 * The key is item.id(), read on each call rather than cached.
 */
internal class ItemKeyBlock(private val item: StoryFeedItem) : () -> Any? {
    override fun invoke(): Any? = item.id()
}
