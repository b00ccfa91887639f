package com.norratra.ad.integration.operationsplash.operationSplash

/**
 * The material of a fetched splash ad, as the host reads it before showing: the ad-mark text
 * and the source the order came from (32 is the GDT/AMS source).
 */
interface TMEOperSplashAdAsset {
    val tagText: String?

    val splashSource: Long
}
