package com.norratra.ad.integration.operationsplash.operationSplash

import com.norratra.ad.core.model.AdEvent

/**
 * The fetched splash as its fetch event tells the host: the ad-mark text and the source.
 */
class AdFetchInfo(event: AdEvent) : TMEOperSplashAdAsset {
    override val tagText: String? = event.params.getString("adLogoText", "")
    override val splashSource: Long = event.params.getLong("adSource", 0L)
}
