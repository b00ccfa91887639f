/*
 * Keeps the last resumed activity and a set of foreground listeners for the host app. Building the
 * singleton, lazily on the first getInstance call, registers activity lifecycle callbacks through
 * the application context. Those callbacks keep the most recently resumed activity. Listeners and
 * the isForeground flag sit in the companion, shared by all code that reads them.
 */
package com.norratra.ad.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norratra.ad.init.TmeAdsCore
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the host app is in the foreground, as the host reports it (TMEAds.notifyTMEAdsEvent,
 * event 30001), and who wants to know: foreground listeners are held weakly; activity lifecycle
 * callbacks are registered with the application; the last resumed activity is kept weakly.
 */
class ActivityStateTracker private constructor() {

    /**
     * Volatile, so other threads see the newest activity; held weakly, so a finished activity can
     * still be collected.
     */
    @Volatile
    var currentActivity: WeakReference<Activity>? = null

    init {
        addActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Compares by identity with live entries, so adding the same listener twice leaves one entry.
     */
    fun addForegroundListener(listener: AppForegroundListener) {
        if (listeners.none { it.get() === listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeForegroundListener(listener: AppForegroundListener) {
        // Also drops entries whose listener was already collected, pruning the list on each
        // removal.
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

    /**
     * Does nothing when the application context is not an Application.
     */
    fun addActivityLifecycleCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        (TmeAdsCore.context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(callbacks)
    }

    fun removeActivityLifecycleCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        (TmeAdsCore.context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(callbacks)
    }

    companion object {
        private val tracker by lazy { ActivityStateTracker() }

        @JvmField
        @Volatile
        var isForeground: Boolean = true

        /**
         * Copy-on-write, so listeners can be added or removed while the list is being iterated.
         */
        @JvmField
        val listeners = CopyOnWriteArrayList<WeakReference<AppForegroundListener>>()

        @JvmStatic
        fun getInstance(): ActivityStateTracker = tracker
    }
}
