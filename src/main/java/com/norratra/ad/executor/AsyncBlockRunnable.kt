package com.norratra.ad.executor

/**
 * Runs a block of work handed to a thread pool.
 */
class AsyncBlockRunnable(private val block: () -> Any?) : Runnable {
    override fun run() {
        block()
    }
}
