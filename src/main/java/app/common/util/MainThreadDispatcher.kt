/*
 * Runs work on the Android main thread through one Handler bound to the main Looper, and offers a
 * coroutine scope on the IO dispatcher for background work. runOnMain runs the action inline when
 * called on the main thread and posts it otherwise. post, postDelayed and cancelMain queue
 * Runnables on this handler or remove them from it.
 */
package app.common.util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.EmptyCoroutineContext

internal object MainThreadDispatcher {
    private val mainHandler = Handler(Looper.getMainLooper())
    internal val scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext + Dispatchers.IO)

    fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * Runs on whatever thread calls it, with no hop to the main thread.
     */
    fun runNow(runnable: Runnable) {
        runnable.run()
    }

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /**
     * removeCallbacks removes only the same Runnable instance that was posted, so lambdas wrapped
     * by runOnMain cannot be removed here.
     */
    internal fun cancelMain(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
