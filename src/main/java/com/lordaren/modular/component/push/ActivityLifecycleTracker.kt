/*
 * Passes only activity start and stop events on to TMEMatrix. PushInitializer registers it on the
 * Application, and the other lifecycle callbacks are left empty.
 */
package com.lordaren.modular.component.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lordaren.push.matrix.TMEMatrix

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        TMEMatrix.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        TMEMatrix.onActivityStopped(activity)
    }

    /**
     * The remaining callbacks exist only to satisfy the interface and do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
