/*
 * Stores interstitial bookkeeping, a last show time and a daily show count, in the
 * "interstitialExtra" key-value store under keys suffixed with the test-environment flag and SDK
 * version tag.
 */
package com.norratra.ad.integration.interstitial.impl

import com.norratra.ad.common.storage.KeyValueStore
import com.norratra.ad.init.TmeAdsCore
import java.text.SimpleDateFormat
import java.util.Date

public object InterstitialAdCacheManager : KeyValueStore("interstitialExtra") {
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    public var lastShowTime: Long
        get() = getLong(buildKey("lastShowTime"), 0)
        set(value) {
            put(buildKey("lastShowTime"), value)
        }

    /**
     * Today's formatted date is part of the key, so each new day reads a fresh key and the count
     * starts again at 0.
     */
    public var todayShowTimes: Int
        get() = getInt(buildKey("todayShowTimes" + dateFormat.format(Date())), 0)
        set(value) {
            put(buildKey("todayShowTimes" + dateFormat.format(Date())), value)
        }

    private fun buildKey(str: String): String {
        val isEnabled: Boolean = TmeAdsCore.isTestEnvironment
        return "${str}_${isEnabled}_${TmeAdsCore.sdkVersionTag}"
    }
}
