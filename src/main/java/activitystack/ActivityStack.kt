package activitystack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import activitylifecycle.ActivityLifecycleListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's activities in the order they were created, the resumed one on top, followed through
 * the application's lifecycle callbacks; listeners are told of each lifecycle step.
 */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<WeakReference<Activity>>()
    private val listeners = CopyOnWriteArrayList<ActivityLifecycleListener>()

    /** The resumed (or last created) activity still alive, if any. */
    fun currentActivity(): Activity? = synchronized(activities) {
        activities.asReversed().firstNotNullOfOrNull { it.get() }
    }

    fun addListener(listener: ActivityLifecycleListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ActivityLifecycleListener) {
        listeners.remove(listener)
    }

    private fun moveToTop(activity: Activity) = synchronized(activities) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    private fun remove(activity: Activity) = synchronized(activities) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        moveToTop(activity)
        listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        listeners.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        moveToTop(activity)
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        listeners.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        listeners.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        remove(activity)
        listeners.forEach { it.onActivityDestroyed(activity) }
    }

    companion object {
        @Volatile
        private var instance: ActivityStack? = null

        /** The stack, registered with the application (the one the start set) on first use. */
        @JvmStatic
        fun getInstance(): ActivityStack = instance ?: synchronized(this) {
            instance ?: ActivityStack().also { stack ->
                (core.AppContextHolder.getApplicationContext() as? Application)
                    ?.registerActivityLifecycleCallbacks(stack)
                instance = stack
            }
        }
    }
}
