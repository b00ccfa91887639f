package trace.source

/**
 * Where a page was opened from: its own page id and the page it came from.
 */
interface TraceSource {
    val pageId: String
    val fromPage: String
}
