/*
 * Routes work onto the loader executor or the main thread. Loader tasks raise a shared pending
 * counter on submit, and runTimed lowers it once the action finishes, warning when a task runs
 * past 30 seconds. Main-thread helpers either run inline or post to the shared MainThreadHandler.
 */
package evvivo.loader.util

import android.os.Looper
import app.evvivo.EvvivoGlobal
import java.util.concurrent.atomic.AtomicInteger

object ThreadUtil {

private val pendingCount = AtomicInteger()

fun runOnEvvivoLoaderThread(action: () -> Unit) {
    pendingCount.incrementAndGet()
    EvvivoGlobal.evvivoExecutor.execute {
        runTimed {
            action()
        }
    }
}

private fun runTimed(action: () -> Unit) {
    val startTime = System.currentTimeMillis()
    action()
    val endTime = System.currentTimeMillis()
    val usedTime = endTime - startTime
    if (usedTime > 30 * 1000) {
        EvvivoLogger.warn("runOnEvvivoLoaderThread", "runOnEvvivoLoaderThread time too long:$usedTime")
    }
    pendingCount.decrementAndGet()
}

fun runOnMainThread(action: () -> Unit) {
    // On the main thread the action runs synchronously; otherwise it is queued and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        MainThreadHandler.getHandler().post {
            runPostedFromWorker(action)
        }
    }
}

/**
 * Counts loader tasks submitted but not yet finished.
 */
fun getPendingCount(): Int {
    return pendingCount.get()
}

val isMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()

fun postToMainThread(action: () -> Unit) {
    MainThreadHandler.getHandler().post {
        runPosted(action)
    }
}

private fun runPosted(action: () -> Unit) {
    action()
}

private fun runPostedFromWorker(action: () -> Unit) {
    action()
}

fun postDelayed(action: Runnable, delayTime: Long) {
    MainThreadHandler.getHandler().postDelayed(action, delayTime)
}
}
