/*
 * Supplies the page's observable feed list to the list view, handing back the page's own list
 * instance rather than a copy.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.reactive.collection.ObservableList
import model.StoryFeedItem

/**
 * Feed items data provider lambda
 */
internal class FeedItemsProvider(private val page: StorySquarePage) : () -> ObservableList<StoryFeedItem> {
    override fun invoke(): ObservableList<StoryFeedItem> {
        return page.dataList
    }
}
