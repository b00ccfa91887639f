package app.task

import android.os.Handler

/**
 * Runs a task on a handler's thread and lets the caller wait for it to finish.
 */
internal class HandlerTask(private val task: () -> Unit) : Runnable {

    private val lock = Object()
    private var done = false

    override fun run() {
        try {
            task()
        } finally {
            synchronized(lock) {
                done = true
                lock.notifyAll()
            }
        }
    }

    /**
     * Posts the task after delayMs and waits for it: true once it has run, false when it could
     * not be posted or did not finish within timeout ms (0 waits without limit).
     */
    fun schedule(handler: Handler, delayMs: Long, timeout: Long): Boolean {
        if (!handler.postDelayed(this, delayMs)) {
            return false
        }
        synchronized(lock) {
            if (timeout > 0) {
                val expiration = System.nanoTime() / 1_000_000 + delayMs + timeout
                while (!done) {
                    val wait = expiration - System.nanoTime() / 1_000_000
                    if (wait <= 0) {
                        return false
                    }
                    lock.wait(wait)
                }
            } else {
                while (!done) {
                    lock.wait()
                }
            }
        }
        return true
    }
}
