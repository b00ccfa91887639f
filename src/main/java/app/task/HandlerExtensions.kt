/*
 * Runs the task at once and returns true when called on the handler's own looper, ignoring
 * delayMs; otherwise it returns the result of HandlerTask's schedule call. A negative timeout
 * throws before either path.
 */
package app.task

import android.os.Handler
import android.os.Looper

fun Handler.runOnHandler(
    delayMs: Long,
    timeout: Long,
    task: () -> Unit
) = run {
    if (timeout < 0) {
        throw IllegalArgumentException("timeout must be non-negative")
    }

    if (Looper.myLooper() == looper) {
        task()
        true
    } else {
        HandlerTask(
            task = task
        ).schedule(
            handler = this,
            delayMs = delayMs,
            timeout = timeout
        )
    }
}

fun Handler.runOnHandlerRaw(
    delayMs: Long,
    timeout: Long,
    task: () -> Unit
) = runOnHandler(delayMs, timeout, task)
