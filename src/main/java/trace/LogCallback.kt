package trace

/**
 * Callback for trace output; a span carries its begin and end times, a plain log carries none.
 */
interface LogCallback {

    // log with begin and end time in nanoseconds
    fun onLogSpan(log: String?, beginNs: Long, endNs: Long)

    // log without timing
    fun onLog(log: String?)
}
