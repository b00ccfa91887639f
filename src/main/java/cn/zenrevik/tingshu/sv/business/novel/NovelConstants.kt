package cn.zenrevik.tingshu.sv.business.novel

/**
 * Constants of the novel pages.
 */
object NovelConstants {

    /** The novel pages' ids, as their reports name them. */
    enum class PageId(val id: String) {
        DETAIL("novel_detail"),
        READER("novel_reader"),
    }

    /** A page shown this long without a page change is reported as read for this long. */
    fun getReadReportTimeoutSeconds(): Long = 60L
}
