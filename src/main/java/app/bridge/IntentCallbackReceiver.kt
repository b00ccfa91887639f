/*
 * Receives broadcasts and hands each non-null Intent to the given callback on the main thread,
 * calling it directly when already there and posting it through a main-looper Handler otherwise.
 */
package app.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.lordaren.modular.common.base.util.ThreadUtil

class IntentCallbackReceiver(val callback: (intent: Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            if (ThreadUtil.isMainThread()) {
                callback.invoke(it)
            } else {
                // A posted callback runs later, after onReceive has already returned.
                val mainThreadHandler = Handler(Looper.getMainLooper())
                mainThreadHandler.post {
                    callback.invoke(it)
                }
            }
        }
    }
}
