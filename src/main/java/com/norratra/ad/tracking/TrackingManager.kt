/*
 * Provides a lazily created singleton that passes exposure and click tracking on to an
 * EventDispatcher2, which the first successful initialize builds. dispatchEvent initializes itself
 * with the SDK context if no caller has done so. Views are identified by System.identityHashCode,
 * and removeView stops tracking and drops the map entry under that same key.
 */
package com.norratra.ad.tracking

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.tracking.core.model.TrackedView
import com.norratra.ad.env.tracking.core.model.TrackingListener
import java.util.concurrent.ConcurrentHashMap

class TrackingManager {
    private val listener: TrackingListener

    companion object {
        private var instance: TrackingManager? = null

        @JvmStatic
        fun getInstance(): TrackingManager? {
            // Double-checked creation: the lock is taken only while instance is still null.
            if (instance == null) {
                synchronized(TrackingManager::class.java) {
                    if (instance == null) {
                        instance = TrackingManager()
                    }
                }
            }
            return instance
        }
    }

    private var appContext: Context? = null

    /**
     * Volatile so a flag set on one thread is seen by dispatchEvent on others.
     */
    @Volatile
    private var initialized = false
    private val trackedViews = ConcurrentHashMap<Int, TrackedView>()
    private var dispatcher: EventDispatcher2? = null

    init {
        listener = object : TrackingListener {

        }
    }

    /**
     * A null context returns without setting the flag, so a later call can still initialize; any
     * call after the first success is ignored.
     */
    fun initialize(context: Context?) {
        if (context == null) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        appContext = context.applicationContext
        dispatcher = EventDispatcher2(appContext, listener)
    }

    fun removeView(view: View?, trackingId: String?) {
        if (trackedViews == null) {
            return
        }
        // identityHashCode ignores any overridden hashCode on the view and gives 0 for a null
        // view.
        val id: Int = System.identityHashCode(view)
        Logger2.info("TrackingUtil", "remove size:" + trackedViews.size + " id:" + id)
        // A null or empty trackingId skips the dispatcher, but the map entry is still removed.
        if (dispatcher != null && !TextUtils.isEmpty(trackingId)) {
            dispatcher!!.stopTracking(System.identityHashCode(view), trackingId)
        }
        trackedViews.remove(id)
    }


    fun dispatchEvent(methodName: String?, trackingId: String?, view: View?, sync: Boolean) {
        // lazily initialize with the SDK context when no caller did it yet
        if (!initialized) {
            // If both contexts are null, initialize returns early, dispatcher stays null and the
            // event is dropped.
            initialize(TmeAdsCore.appContext ?: SdkEnv.getContext())
        }
        if (dispatcher != null && !TextUtils.isEmpty(trackingId)) {
            // Only these two names are handled: exposure passes the view and the caller's sync
            // flag, a click passes no view and false; any other name is ignored.
            if ("onAdViewExpose" == methodName) {
                dispatcher!!.dispatch(trackingId, view, sync)
            } else if ("onClick" == methodName) {
                dispatcher!!.dispatch(trackingId, null, false)
            }
        }
    }
}
