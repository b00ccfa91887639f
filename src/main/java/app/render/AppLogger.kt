package app.render

/**
 * 动画模块日志入口，日志经 [delegate] 输出。
 *
 * debug 日志仅在 [enabled] 为 true 时输出，其余级别始终转发。
 */
object AppLogger {
    @JvmField
    var enabled: Boolean = false

    /** 日志输出目标，为 null 时不输出。 */
    @JvmField
    var delegate: LogSink? = null

    fun debug(tag: String, msg: String) {
        // Debug calls stop here while enabled is false, so the delegate never sees them.
        if (!enabled) return
        delegate?.debug(tag, msg)
    }

    fun error(tag: String, msg: String) {
        delegate?.error(tag, msg)
    }

    fun errorWithThrowable(tag: String, msg: String, tr: Throwable) {
        delegate?.errorWithThrowable(tag, msg, tr)
    }

    fun info(tag: String, msg: String) {
        delegate?.info(tag, msg)
    }
}
