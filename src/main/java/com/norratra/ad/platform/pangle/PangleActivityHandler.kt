package com.norratra.ad.platform.pangle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered with the application while a Pangle ad shows: holds the page the SDK opened, so
 * that a skip can finish it.
 */
class PangleActivityHandler : Application.ActivityLifecycleCallbacks {

    var application: Application? = null

    var activity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
