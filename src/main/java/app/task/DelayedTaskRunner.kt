/*
 * Contract for running a task after an optional delay, zero by default.
 */
package app.task

interface DelayedTaskRunner {
    fun scheduleTask(delayMs: Long = 0, task: () -> Unit)
}
