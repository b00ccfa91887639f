/*
 * Shares one Handler bound to the main looper for posting work.
 */
package evvivo.loader.util

import android.os.Handler
import android.os.Looper

object MainThreadHandler {
    private val handler = Handler(Looper.getMainLooper())
    fun getHandler(): Handler {
        return handler
    }
}
