/*
 * Counts EGL context creations and destructions in atomic counters and logs the live count through
 * LogRelay. Nothing is recorded while enabled is false.
 */
package app.render

import java.util.concurrent.atomic.AtomicLong

/**
 * EGL 上下文计数辅助工具（调试开关，默认关闭）。
 *
 * 日志标签为 [TAG]（"EGLContextCounter"）。
 */
object EglContextCounter {

    internal const val TAG: String = "EGLContextCounter"

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var liveContexts: AtomicLong = AtomicLong(0L)

    @JvmField
    var createdContexts: AtomicLong = AtomicLong(0L)

    /** 记录一次新建 EGL 上下文：累计创建数与存活数，并把存活数写入日志。 */
    fun recordCreate() {
        // If enabled changes between a create and its matching destroy, the live count can end up
        // off by one in either direction.
        if (!enabled) return
        createdContexts.incrementAndGet()
        liveContexts.incrementAndGet()
        LogRelay.info(TAG, "recordCreateEGlContext $liveContexts")
    }

    /** 记录一次销毁 EGL 上下文，并把存活数写入日志（创建数不回滚）。 */
    fun recordDestroy() {
        if (!enabled) return
        liveContexts.decrementAndGet()
        LogRelay.info(TAG, "recordDestroyEglContext $liveContexts ")
    }
}
