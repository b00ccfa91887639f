package com.norratra.ad.player

import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils

/**
 * Runs the SDK's player tasks on the IO pool.
 */
object TaskScheduler {
    fun post(task: Runnable) {
        ExecutorUtils.execute2(ExecutorType.IO, task)
    }
}
