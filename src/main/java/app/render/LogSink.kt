package app.render

/**
 * AnimPlayer 内部日志输出目标。
 *
 * 日志语义约定：
 * - [info]  一般事件记录
 * - [error] 错误
 * - [errorWithThrowable] 携带异常堆栈的错误
 * - [debug] 经 [AppLogger] 转发时仅在 [AppLogger.enabled] 为 true 时输出（默认关闭）
 */
interface LogSink {
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String)
    fun errorWithThrowable(tag: String, msg: String, throwable: Throwable)
    /**
     * AppLogger forwards here only while AppLogger.enabled is true.
     */
    fun debug(tag: String, msg: String)
}
