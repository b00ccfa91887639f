/*
 * Lets a caller cancel at most once: the flag flips atomically, so the callback runs at most once.
 */
package cn.zenrevik.tingshu.sv.common.base.startup

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 通用取消句柄
 */
class CancelHandle(private val isCancelAtomic: AtomicBoolean, private val cancelInvoker: () -> Unit) {
    fun cancel() {
        if (isCancelAtomic.compareAndSet(false, true)) cancelInvoker()
    }

    fun isCancelled() = isCancelAtomic.get()
}
