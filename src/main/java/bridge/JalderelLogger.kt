package bridge

/** The Jalderel engine's log output. */
interface JalderelLogger {
    fun isEnabled(): Boolean
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
