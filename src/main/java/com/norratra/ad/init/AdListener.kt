package com.norratra.ad.init

import com.norratra.ad.core.model.AdEvent

/**
 * Hears an adapter's events (the event's type and its params).
 */
interface AdListener {
    fun onAdEvent(event: AdEvent)
}
