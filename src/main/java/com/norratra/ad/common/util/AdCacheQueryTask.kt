package com.norratra.ad.common.util

import android.webkit.ValueCallback
import com.norratra.ad.env.kv.KvStorageFactory

/**
 * Answers which ads of a position are cached locally: what the native and the reward ad caches
 * keep under the position id ("" when nothing), on the caller's callback.
 */
class AdCacheQueryTask(private val posId: String, private val callback: ValueCallback<String>) : Runnable {
    override fun run() {
        val cached = listOf("tme_ad_native_cache", "tme_ad_reward_cache")
            .map { KvStorageFactory.getSharedPreferences(it).getString(posId, "") ?: "" }
            .firstOrNull { it.isNotEmpty() } ?: ""
        callback.onReceiveValue(cached)
    }
}
