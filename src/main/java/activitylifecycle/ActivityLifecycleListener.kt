package activitylifecycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Told of every activity's lifecycle by [activitystack.ActivityStack].
 */
interface ActivityLifecycleListener {
    fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?)
    fun onActivityStarted(activity: Activity?)
    fun onActivityResumed(activity: Activity?)
    fun onActivityPaused(activity: Activity?)
    fun onActivityStopped(activity: Activity?)
    fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?)
    fun onActivityDestroyed(activity: Activity?)
    fun onWindowFocusChanged(activity: Activity?, hasFocus: Boolean)
    fun onNewIntent(activity: Activity?, intent: Intent?) {}
}
