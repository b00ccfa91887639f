package com.norratra.ad.tracking

import android.content.Context
import android.view.View
import com.norratra.ad.env.tracking.core.model.TrackedView
import com.norratra.ad.env.tracking.core.model.TrackingListener
import com.norratra.ad.log.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * Records the ad tracking events of tracked views: an exposure (with its view) or a click (no
 * view) per tracking id, told to the listener; stopTracking forgets a view.
 */
class EventDispatcher2(private val context: Context?, private val listener: TrackingListener) {

    private val tracked = ConcurrentHashMap<String, TrackedView>()

    fun dispatch(trackingId: String?, view: View?, sync: Boolean) {
        if (trackingId.isNullOrEmpty()) {
            return
        }
        val event = if (view != null) "expose" else "click"
        if (view != null) {
            tracked[trackingId] = TrackedView(trackingId, view)
        }
        Logger2.info("TrackingUtil", "dispatch $event id:$trackingId sync:$sync")
        listener.onEvent(trackingId, event)
    }

    fun stopTracking(viewId: Int, trackingId: String?) {
        if (trackingId.isNullOrEmpty()) {
            return
        }
        val trackedView = tracked[trackingId] ?: return
        if (System.identityHashCode(trackedView.viewRef.get()) == viewId || trackedView.viewRef.get() == null) {
            tracked.remove(trackingId)
        }
    }
}
