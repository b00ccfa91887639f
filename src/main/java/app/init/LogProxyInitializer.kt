/*
 * Wraps LogUtil output so each message still reaches its earlier target and is also copied into
 * AppLog. On the main thread, execute calls setupLogProxy. That method keeps the value of
 * LogUtil.e() as delegate and passes LogUtil.i an object whose methods call delegate first and
 * then the matching AppLog method. Debug messages are not copied.
 */
package app.init

import app.dispatch.Task2
import app.startup2.AppConfig
import com.tencent.component.utils.LogUtil
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import log.AppLog

/**
 * 日志代理 Initializer
 *
 * 线程模式: RunOnMainThread
 *
 * 替换 LogUtil 的输出监听：原有输出照常进行，同时转发到 AppLog（debug 级别不转发）。
 */
@Init(id = "common-log-proxy")
class LogProxyInitializer : Task2<Any?>() {

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnMainThread
    }

    override fun execute(processData: AppConfig, extra: Any?) {
        setupLogProxy()
    }

    /**
     * 替换 LogUtil 的输出监听
     */
    fun setupLogProxy() {
        // Read once, before LogUtil.i runs, so every wrapper method uses this same value for as
        // long as the wrapper exists.
        val delegate = LogUtil.e()
        LogUtil.i(object : LogUtil.b_2 {

            override fun v(tag: String, msg: String) {
                // Each method skips delegate when it equals LogUtil.a but still writes to AppLog,
                // so AppLog output never depends on delegate.
                if (delegate != LogUtil.a) delegate.v(tag, msg)
                AppLog.verbose(tag, msg)
            }

            // Debug goes only to delegate; AppLog gets nothing at this level.
            override fun d(tag: String, msg: String) {
                if (delegate != LogUtil.a) delegate.d(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                if (delegate != LogUtil.a) delegate.e(tag, msg)
                AppLog.error(tag, msg)
            }

            override fun flush() {
                if (delegate != LogUtil.a) delegate.flush()
                AppLog.flush()
            }

            override fun i(tag: String, msg: String) {
                if (delegate != LogUtil.a) delegate.i(tag, msg)
                AppLog.info(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                if (delegate != LogUtil.a) delegate.w(tag, msg)
                AppLog.warn(tag, msg)
            }
        })
    }

    companion object
}
