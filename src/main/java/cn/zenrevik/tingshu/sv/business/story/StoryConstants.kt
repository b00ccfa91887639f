package cn.zenrevik.tingshu.sv.business.story

/**
 * Constants of the story pages.
 */
object StoryConstants {

    /** The story pages' ids, as they are reported (the home tab's is its tab name). */
    enum class PageId(val id: String) {
        HOME("story_home"),
        READER("story_reader"),
    }
}
