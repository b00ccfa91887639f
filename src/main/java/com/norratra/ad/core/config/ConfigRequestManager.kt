package com.norratra.ad.core.config

import android.webkit.ValueCallback
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.strategy.ConfigRequestTask
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs the SDK's config requests (splash config, ...) off the main thread, one at a time per name:
 * a request scheduled under a name whose request is still running is dropped.
 */
object ConfigRequestManager {

    val scheduler = Scheduler()

    class Scheduler {
        private val running = ConcurrentHashMap.newKeySet<String>()

        /** Runs the task on the IO executor and hands its answer ("" when it failed) to the callback. */
        fun schedule(name: String, task: ConfigRequestTask, callback: ValueCallback<String>) {
            if (!running.add(name)) {
                Logger2.info("ConfigRequestManager", "$name is already requesting")
                return
            }
            ExecutorUtils.execute2(ExecutorType.IO, Runnable {
                val result = try {
                    task.call()
                } finally {
                    running.remove(name)
                }
                callback.onReceiveValue(result)
            })
        }
    }
}
