/*
 * Logs the message, schedules a task that throws it, then throws it at once too.
 */
package app.error

import com.tencent.kuikly.core.log.KLog
import zj.ObserverStack
import threading.schedule

fun throwRuntimeError(message: String) {
    KLog.e("throwRuntimeError", message)
    ObserverStack.scheduler().schedule(1) {
        throw RuntimeException(message)
    }
    throw RuntimeException(message)
}
