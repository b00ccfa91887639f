/*
 * Holds a page id and its origin page as a TraceSource, with equality over both fields; only code
 * in the same module can construct it or reassign fromPage.
 */
package trace.source

class MutableTraceSourceProvider internal constructor(
    mPageId: String,
    mFromPage: String
) : TraceSource {
    override val pageId: String = mPageId

    override var fromPage: String = mFromPage
        internal set

    override fun toString(): String {
        return "MutableTraceSourceProvider(mPageId=$pageId, mFromPage=$fromPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutableTraceSourceProvider) return false

        if (pageId != other.pageId) return false
        if (fromPage != other.fromPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageId.hashCode()
        // Combines both field hashes with multiplier 31, over the same fields equals compares.
        result = 31 * result + fromPage.hashCode()
        return result
    }

}
