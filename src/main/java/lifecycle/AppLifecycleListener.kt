package lifecycle

import android.app.Application

/** Told when the app is ready and when it goes to the background. */
interface AppLifecycleListener {
    fun onReady(context: Application?)
    fun onEnterBackground(app: Application?)
}
