package model

/** A story of the story square's ranking module, with its rank. */
class StoryRankItem {
    var rank = 0
    var storyId = ""
    var title = ""
    var cover = ""
}
