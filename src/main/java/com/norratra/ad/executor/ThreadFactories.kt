package com.norratra.ad.executor

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factories for the SDK's pools: threads are named "<name>-<n>" and run at the given
 * Android thread priority.
 */
object ThreadFactories {
    fun newThreadFactory(
        name: String,
        daemon: Boolean,
        priority: Int = Process.THREAD_PRIORITY_DEFAULT
    ): ThreadFactory {
        val count = AtomicInteger(0)
        return ThreadFactory { runnable ->
            Thread({
                Process.setThreadPriority(priority)
                runnable.run()
            }, "$name-${count.incrementAndGet()}").apply { isDaemon = daemon }
        }
    }
}
