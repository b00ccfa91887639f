/*
 * Sends uncaught throwables to the settable handler, or logs them through LogAdapter.warnWithError
 * when no handler is set.
 */
package app.adapter

import bridge.UncaughtHandler

object UncaughtExceptionAdapter: UncaughtHandler {
    @JvmField
    var handler: ((Throwable) -> Unit)? = null


    override fun uncaughtException(throwable: Throwable) {
        handler?.invoke(throwable) ?: LogAdapter.warnWithError("KRExceptionAdapter", "uncaughtException", throwable);

    }
}
