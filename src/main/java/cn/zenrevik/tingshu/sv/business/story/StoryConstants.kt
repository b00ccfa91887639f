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

    /** A story page counts as read once it stayed shown this long. */
    fun getMinReadReportSeconds(): Long = 1L

    /** A page shown this long without a page change is reported as read for this long. */
    fun getReadReportTimeoutSeconds(): Long = 60L
}
