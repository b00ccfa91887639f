package com.norratra.ad.operation.splash.filter

import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Whether a splash ad may be shown to the user at all: it must name its id and must not be one
 * the user blocked (the ids stored under "blocked_ads").
 */
object AdFilterChecker {

    private val store by lazy { KvStorageFactory.getSharedPreferences("tme_splash_filter") }

    fun check(adInfo: AdInfo?): Boolean {
        val id = adInfo?.base?.cl
        if (id.isNullOrEmpty()) return false
        return store.getStringSet("blocked_ads", emptySet())?.contains(id) != true
    }

    /** Blocks the ad for the user from now on. */
    fun block(adId: String) {
        val blocked = HashSet(store.getStringSet("blocked_ads", emptySet()) ?: emptySet())
        blocked.add(adId)
        store.edit().putStringSet("blocked_ads", blocked).apply()
    }
}
