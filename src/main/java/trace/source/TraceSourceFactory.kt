/*
 * Public way to build MutableTraceSourceProvider, whose constructor is module-internal.
 */
package trace.source

object TraceSourceFactory {
    fun create(
        pageId: String,
        fromPage: String
    ): MutableTraceSourceProvider {
        return MutableTraceSourceProvider(pageId, fromPage)
    }
}
