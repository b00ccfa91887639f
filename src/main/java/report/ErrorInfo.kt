/*
 * Both getters always return null, on every instance.
 */
package report

import trace.StackTraceInfo

class ErrorInfo {
    val name:String?
    get() = null

    val cause:StackTraceInfo?
        get() = null

}
