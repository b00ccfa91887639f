/*
 * Runs each posted task on ThreadPoolHelper's executor instead of the caller's thread.
 */
package app.adapter

import com.tencent.threadpool.ThreadPoolHelper
import bridge.TaskAdapter

object TaskExecutor : TaskAdapter {
    override fun post(task: () -> Unit) {
        ThreadPoolHelper.executor.execute {
            task.invoke()
        }
    }
}
