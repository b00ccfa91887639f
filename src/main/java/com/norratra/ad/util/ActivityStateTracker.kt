package com.norratra.ad.util

import android.app.Application
import com.norratra.ad.init.TmeAdsCore
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the host app is in the foreground, as the host reports it (TMEAds.notifyTMEAdsEvent,
 * event 30001), and who wants to know: foreground listeners are held weakly; activity lifecycle
 * callbacks are registered with the application.
 */
class ActivityStateTracker private constructor() {

    fun addForegroundListener(listener: AppForegroundListener) {
        if (listeners.none { it.get() === listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeForegroundListener(listener: AppForegroundListener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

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

        @JvmField
        val listeners = CopyOnWriteArrayList<WeakReference<AppForegroundListener>>()

        @JvmStatic
        fun getInstance(): ActivityStateTracker = tracker
    }
}
