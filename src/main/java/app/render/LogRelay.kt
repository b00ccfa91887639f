package app.render

/**
 * 把 info 日志转发给 [delegate]，为 null 时不输出。
 */
object LogRelay {
    @JvmField
    var delegate: LogSink? = null

    fun info(tag: String, msg: String) {
        // Only info is relayed, and this delegate is separate from AppLogger.delegate.
        delegate?.info(tag, msg)
    }
}
