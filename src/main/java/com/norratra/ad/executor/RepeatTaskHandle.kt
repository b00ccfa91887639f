package com.norratra.ad.executor

import android.os.Handler
import com.norratra.ad.log.Logger2

/**
 * Runs a task in rounds on the IO pool: the first round after start's delay, then, when it
 * repeats, one round every interval (ms) until cancelled. flush runs the pending round at once.
 */
class RepeatTaskHandle(
    private val task: Runnable,
    private val interval: Long,
    private val repeat: Boolean,
    private val name: String
) {
    private val handler: Handler = ExecutorUtils.handler

    @Volatile
    private var cancelled = false

    @Volatile
    private var pending = false

    private val round = object : Runnable {
        override fun run() {
            pending = false
            if (cancelled) return
            ExecutorUtils.execute2(ExecutorType.IO, task)
            if (repeat && !cancelled) schedule(interval)
        }
    }

    private fun schedule(delay: Long) {
        pending = true
        handler.postDelayed(round, delay)
    }

    fun start(delay: Long) {
        cancelled = false
        handler.removeCallbacks(round)
        schedule(delay)
    }

    /** Runs the waiting round now instead of at its time; nothing when none waits. */
    fun flush() {
        if (cancelled || !pending) return
        Logger2.debug("RepeatTaskHandle", "flush $name")
        handler.removeCallbacks(round)
        handler.post(round)
    }

    fun cancel() {
        cancelled = true
        pending = false
        handler.removeCallbacks(round)
    }
}
