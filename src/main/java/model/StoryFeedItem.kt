package model

import com.tencent.kuikly.core.reactive.collection.ObservableList

/** A row of the story square's feed: a story, or the place of the ranking module. */
class StoryFeedItem {
    var storyId = ""
    var title = ""
    var cover = ""
    var author = ""
    val tags = ObservableList<String>()
    var isRankModule = false
}
