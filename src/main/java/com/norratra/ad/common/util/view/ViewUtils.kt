package com.norratra.ad.common.util.view

import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils

/**
 * Where the SDK's small tasks run: the main thread (through ExecutorUtils' main handler) or the
 * SDK's IO pool.
 */
object ViewUtils {

    /**
     * Runs on the IO pool.
     */
    @JvmStatic
    fun runOnWorker(task: () -> Unit) {
        ExecutorUtils.execute2(ExecutorType.IO, Runnable { task() })
    }

    @JvmStatic
    fun post(task: Runnable) {
        ExecutorUtils.execute2(ExecutorType.IO, task)
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        ExecutorUtils.postOrRun(task)
    }

    /**
     * Whether this request goes over PB: the config gives the percentage of requests that do
     * (0 none, 100 all).
     */
    @JvmStatic
    fun isOpenPb(percent: Int): Boolean = percent > Math.random() * 100
}
