/*
 * Implements every Application.ActivityLifecycleCallbacks method as an empty body, so a subclass
 * overrides only the callbacks it needs and can still be registered with an Application.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks that do nothing by default.
 */
open class ActivityLifecycleGuard : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * outState is left untouched, so this base adds nothing to the saved state.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
