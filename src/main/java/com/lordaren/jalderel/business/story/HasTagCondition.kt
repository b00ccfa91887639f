package com.lordaren.jalderel.business.story

import model.StoryFeedItem

class HasTagCondition(private val item: StoryFeedItem) : (() -> Boolean) {
    override fun invoke(): Boolean {
        // Only the empty string counts as no cover; whitespace still counts.
        return item.cover != ""
    }

}
