package threading

import android.os.Handler

/** Runs [task] on the handler's thread after [delayMs] milliseconds. */
fun Handler.schedule(delayMs: Int, task: () -> Unit) {
    postDelayed(task, delayMs.toLong())
}
