package com.norratra.ad.env.executor

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import java.util.concurrent.Future

/**
 * Waits for a submitted task and hands its result to the callback (null when there is no future
 * or the task failed).
 */
class CallbackTask(
    private val callback: ValueCallback<Boolean>,
    private val future: Future<Boolean>?
) : Runnable {
    override fun run() {
        val value: Boolean? = try {
            future?.get()
        } catch (e: Exception) {
            Logger2.errorWithThrowable("CallbackTask", "task error", e)
            null
        }
        @Suppress("UNCHECKED_CAST")
        (callback as ValueCallback<Boolean?>).onReceiveValue(value)
    }
}
