package com.norratra.ad.env.tracking.core.model

/**
 * Told of the tracking events the dispatcher records.
 */
interface TrackingListener {
    fun onEvent(trackingId: String, event: String) {}
}
