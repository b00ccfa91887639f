/*
 * Quits a HandlerThread; the flag always yields true, so quitSafely is used.
 */
package app.util2

import android.os.HandlerThread

val isSafeQuitEnabled get() = true

@Suppress("DEPRECATION")
fun HandlerThread.quitThread() =
    (isSafeQuitEnabled && quitSafely()) || (!isSafeQuitEnabled && quit())
