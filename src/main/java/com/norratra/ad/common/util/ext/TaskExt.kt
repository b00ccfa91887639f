package com.norratra.ad.common.util.ext

import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils

/** Runs the task on the main thread: at once when called there, else posted to it. */
fun (() -> Unit).runOnUi() {
    val task = this
    ExecutorUtils.postOrRun(Runnable { task() })
}

/** Runs the task on the SDK's IO worker pool. */
fun (() -> Unit).runOnWorker() {
    val task = this
    ExecutorUtils.execute2(ExecutorType.IO, Runnable { task() })
}
