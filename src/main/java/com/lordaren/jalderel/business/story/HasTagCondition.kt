package com.lordaren.jalderel.business.story

import at.StoryFeedItem

class HasTagCondition(private val item: StoryFeedItem) : (() -> Boolean) {
    override fun invoke(): Boolean {
        // Only the empty string counts as no tag; whitespace still counts.
        return item.tag() != ""
    }

}
