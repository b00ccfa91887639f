package com.norratra.ad.integration

/**
 * An event between the host app and the ad SDK: the host sends foreground changes (30001) and
 * landing-page closes (30002) through TMEAds.notifyTMEAdsEvent; the SDK sends reward and download
 * events (20001, ...) to the host's TMEAdsEventCallback.
 */
class TMEAdsEvent(val eventCode: Int, val eventData: Map<String, Any?>? = null) {
    override fun toString(): String = "TMEAdsEvent(eventCode=$eventCode, eventData=$eventData)"
}
