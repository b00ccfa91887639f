package com.norratra.ad.integration

/**
 * The host's receiver of SDK events; called on the main thread (TmeAdsCore.dispatchAdsEvent).
 */
fun interface TMEAdsEventCallback {
    fun onEvent(event: TMEAdsEvent)
}
