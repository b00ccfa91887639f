package com.lordaren.jalderel.business.story

import at.StoryFeedItem
import kj.c_2

/**
 * Feed items data provider lambda
 */
internal class FeedItemsProvider(private val page: StorySquarePage) : () -> c_2<StoryFeedItem> {
    override fun invoke(): c_2<StoryFeedItem> {
        // Returns the same feedItems that EmptyCondition checks, so both read one list.
        return page.feedItems
    }
}
