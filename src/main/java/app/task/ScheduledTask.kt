/*
 * Pairs a task with an isUpdateViewTree flag; run invokes the task.
 */
package app.task

class ScheduledTask(
        val task: () -> Unit,
        val isUpdateViewTree: Boolean
) {

    fun run() {
        task()
    }

}
